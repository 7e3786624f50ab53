/*
 * Declares an empty package-private class with no members.
 */
package com.ralsadex.mhs.phone.ui.search;

class Placeholder { // NOSONAR
}
