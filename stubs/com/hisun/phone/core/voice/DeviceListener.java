/*
 * Stand-in for the CCP (Cloopen) VoIP/IM cloud SDK, which no registry serves and whose cloud
 * cannot be reached here: the listener of the device's connection state.
 */
package com.hisun.phone.core.voice;

public interface DeviceListener {

	enum Reason {
		UNKNOWN(0), NOTFOUND(404), BUSY(486), DECLINED(603), CALLMISSED(487), NOTRESPONSE(480), NOTNETWORK(0),
		TIME_OUT(408), KICKEDOFF(0), INVALIDPROXY(0), AUTHFAILED(401), AUTHADDRESSFAILED(0), MAINACCOUNTPAYMENT(402),
		MAINACCOUNTINVALID(0), SUBACCOUNTPAYMENT(402), CALLERSAMECALLED(0), LOCAL_CALL_BUSY(0), MEDIACONSULTFAILED(488),
		VERSIONNOTSUPPORT(0), OTHERVERSIONNOTSUPPORT(0);

		private final int status;

		Reason(int status) {
			this.status = status;
		}

		/** The SIP-style status of the failure, 0 when it has none. */
		public int getStatus() {
			return status;
		}
	}

	enum CCPEvents {
		SYSCallComing
	}

	enum APN {
		WIFI, MOBILE, UNKNOWN
	}

	void onConnected();

	void onDisconnect(Reason reason);

	void onFirewallPolicyEnabled();

	void onReceiveEvents(CCPEvents events);
}
