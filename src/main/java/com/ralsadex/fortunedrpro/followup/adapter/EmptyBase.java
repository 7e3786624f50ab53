/*
 * Empty package-private class with no members or behaviour.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

class EmptyBase {
}
