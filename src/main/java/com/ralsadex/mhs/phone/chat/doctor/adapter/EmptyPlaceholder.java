/*
 * Declares an empty package-private class with no members.
 */
package com.ralsadex.mhs.phone.chat.doctor.adapter;

class EmptyPlaceholder
{
}
