/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.ralsadex.fortunedrpro.order.ui;

class EmptyOrderStub {
}
