/*
 * Declares an empty package-private class with no fields, methods or constructors.
 */
package com.ralsadex.fortunedrpro.contacts.sortlistview;

class PersonSortStub {
}
