/*
 * Empty package-private class without any members or behaviour.
 */
package com.ralsadex.fortunedrpro.forum.adapter;

class PlaceholderTwo {
}
