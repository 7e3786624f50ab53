package com.ralsadex.mhs.phone.view;

/**
 * Has no fields or methods.
 */
class EmptyMarker 
{
}
