/*
 * Empty package-private class with no fields, methods or declared constructors.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

class EmptyPlaceholder {
}
