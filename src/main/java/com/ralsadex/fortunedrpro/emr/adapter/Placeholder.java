/*
 * Declares only an empty package-private class with no members.
 */
package com.ralsadex.fortunedrpro.emr.adapter;

class Placeholder {
}
