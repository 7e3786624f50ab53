/*
 * Declares an empty package-private class with no members.
 */
package com.ralsadex.fortunedrpro;

class Placeholder {

}
