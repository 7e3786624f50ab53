/*
 * Marker type for result payloads given to ResultListener.onResult.
 */
package com.ralsadex.mhs.android.service.data;

import java.io.Serializable;

public interface ResultData extends Serializable{
}
