/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralsadex.fortunedrpro.circle.adapter;

class GroupAdapterAccess {

}
