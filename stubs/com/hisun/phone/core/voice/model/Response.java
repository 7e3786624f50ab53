/*
 * Stand-in for the CCP (Cloopen) VoIP/IM cloud SDK, which no registry serves and whose cloud
 * cannot be reached here: the base of the SDK's serialisable models.
 */
package com.hisun.phone.core.voice.model;

import java.io.Serializable;

public class Response implements Serializable {
	private static final long serialVersionUID = 1L;
}
