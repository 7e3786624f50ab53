/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralsadex.fortunedrpro.user.ui.adapter;

class UnusedPlaceholder {
}
