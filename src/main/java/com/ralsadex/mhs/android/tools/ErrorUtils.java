/*
 * Turns the outcome of an HTTP call into an integer error code, and turns that code into a
 * localized message shown as a short toast. parseErrorCode reads the code from a JSON error body
 * when one can be parsed. Otherwise it falls back to the response's HTTP status, or to a fixed
 * code when there is no response at all. showError looks the code up through getErrorMessage,
 * which maps it to a string resource from the commons module's R class. The class holds no state,
 * so its methods can be called in any order by any caller that has a Context.
 */
package com.ralsadex.mhs.android.tools;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.phone.commons.R;

/**
 * 错误码公共类
 * 
 */
public class ErrorUtils {

	/**
	 * 实现错误码的显示
	 * 
	 * @param context
	 * @param errcode
	 */
	public static void showError(Context context, int errcode) {
		// The message is looked up twice, once for this emptiness test and once for the toast
		// text, and each lookup runs the same switch and resource read. The switch's default
		// branch also returns a resource string, so any code, listed or not, reaches the toast
		// unless the resolved resource is itself empty. Example: showError(ctx, 10001) resolves
		// R.string.error_10001 and shows it, while showError(ctx, 12345) falls to the default and
		// shows the error_400 text.
		if (!TextUtils.isEmpty(getErrorMessage(context, errcode))) {
			// The toast uses the supplied context and the short duration. Like any Toast, this
			// call needs a thread with a Looper, normally the main thread.
			Toast.makeText(context, getErrorMessage(context, errcode), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 从响应中解析错误码：响应体非空时取其中的 errCode，否则取状态码；响应为空时返回 617
	 * 
	 * @param response
	 * @return 错误码
	 */
	public static int parseErrorCode(HttpResponse2 response) {
		// This starting value is kept only when response is null. Because 617 has its own entry in
		// getErrorMessage, a missing response still gets a dedicated message rather than the
		// generic one.
		int errcode = 617;
		// A new Gson instance is created on every call, but it is used only when the body is
		// non-empty.
		Gson gson = new Gson();
		if (response != null) {
			// The raw body bytes are decoded with the platform's default charset. response.body
			// must be non-null whenever response itself is, because the String constructor reads
			// from the array.
			String data = new String(response.body);
			// An empty body carries no error document, so the HTTP status is the only information
			// left. Example: a 404 with an empty body returns 404, which getErrorMessage maps to
			// the shared error_400 message.
			if (data == null || data.equals("")) {
				errcode = response.statusCode;
			} else {
				// A non-empty body is expected to be a JSON error document. A body that is not
				// valid JSON, or just the JSON literal null, leaves no document, and the HTTP
				// status code is used instead.
				ErrorResponse errResponse = null;
				try {
					// The document's errCode field supplies the result. Example: a body of
					// {"errCode":10003} arriving with status 400 yields 10003, because the body's
					// code takes precedence over the HTTP status.
					errResponse = gson.fromJson(data, ErrorResponse.class);
				} catch (JsonParseException e) {
					// JsonParseException is also the parent of Gson's syntax exceptions. Malformed
					// text therefore ends up here instead of propagating to the caller.
					errResponse = null;
				}
				// Once parsing produced a document, its errCode is returned even if
				// getErrorMessage does not list it. Only a null document falls back to
				// response.statusCode.
				errcode = errResponse != null ? errResponse.errCode : response.statusCode;
			}
		}
		// The result may be an HTTP status, a code taken from the body, or 617. All three share
		// the single integer space that getErrorMessage switches on.
		return errcode;
	}

	/**
	 * 根据错误码，返回错误码提示信息
	 * 
	 * @param context
	 * @param errcode
	 * @return 错误码提示信息
	 */
	private static String getErrorMessage(Context context, int errcode) {
		// The empty string is only a starting value. Every path through the switch, including
		// default, replaces it before the method returns.
		String errormessage = "";
		// Codes are matched exactly, with no range logic. A new code therefore needs its own case
		// and string resource, or it silently gets the default message.
		switch (errcode) {
		// 200 has a message of its own, so a caller that passes a success status still gets text
		// back.
		case 200:
			errormessage = context.getResources().getString(R.string.error_200);
			break;
		// These five HTTP statuses share one message, the same resource the default branch
		// returns. Removing any of these cases would not change its result. Giving one of them its
		// own text means splitting it out of this group and adding a resource.
		case 400:
		case 401:
		case 403:
		case 404:
		case 500:
			errormessage = context.getResources().getString(R.string.error_400);
			break;
		// 617 is the value parseErrorCode returns for a null response, so this case is how a
		// missing response is reported to the user.
		case 617:
			errormessage = context.getResources().getString(R.string.error_617);
			break;
		// From here on, each listed code maps one-to-one to the resource named error_ followed by
		// the code. The numbers are not contiguous, so skipped values such as 10018 through 10113
		// reach default.
		case 10001:
			errormessage = context.getResources().getString(R.string.error_10001);
			break;
		case 10002:
			errormessage = context.getResources().getString(R.string.error_10002);
			break;
		case 10003:
			errormessage = context.getResources().getString(R.string.error_10003);
			break;
		case 10004:
			errormessage = context.getResources().getString(R.string.error_10004);
			break;
		case 10005:
			errormessage = context.getResources().getString(R.string.error_10005);
			break;
		case 10006:
			errormessage = context.getResources().getString(R.string.error_10006);
			break;
		case 10007:
			errormessage = context.getResources().getString(R.string.error_10007);
			break;
		case 10008:
			errormessage = context.getResources().getString(R.string.error_10008);
			break;
		case 10009:
			errormessage = context.getResources().getString(R.string.error_10009);
			break;
		case 10010:
			errormessage = context.getResources().getString(R.string.error_10010);
			break;
		case 10011:
			errormessage = context.getResources().getString(R.string.error_10011);
			break;
		case 10012:
			errormessage = context.getResources().getString(R.string.error_10012);
			break;
		case 10013:
			errormessage = context.getResources().getString(R.string.error_10013);
			break;
		case 10014:
			errormessage = context.getResources().getString(R.string.error_10014);
			break;
		case 10015:
			errormessage = context.getResources().getString(R.string.error_10015);
			break;
		case 10016:
			errormessage = context.getResources().getString(R.string.error_10016);
			break;
		case 10017:
			errormessage = context.getResources().getString(R.string.error_10017);
			break;
		case 10114:
			errormessage = context.getResources().getString(R.string.error_10114);
			break;
		case 10301:
			errormessage = context.getResources().getString(R.string.error_10301);
			break;
		case 10302:
			errormessage = context.getResources().getString(R.string.error_10302);
			break;
		case 10303:
			errormessage = context.getResources().getString(R.string.error_10303);
			break;
		case 10304:
			errormessage = context.getResources().getString(R.string.error_10304);
			break;
		case 10305:
			errormessage = context.getResources().getString(R.string.error_10305);
			break;
		case 10306:
			errormessage = context.getResources().getString(R.string.error_10306);
			break;
		case 10307:
			errormessage = context.getResources().getString(R.string.error_10307);
			break;
		case 10308:
			errormessage = context.getResources().getString(R.string.error_10308);
			break;
		case 10309:
			errormessage = context.getResources().getString(R.string.error_10309);
			break;
		case 10351:
			errormessage = context.getResources().getString(R.string.error_10351);
			break;
		case 10401:
			errormessage = context.getResources().getString(R.string.error_10401);
			break;
		case 10501:
			errormessage = context.getResources().getString(R.string.error_10501);
			break;
		case 10502:
			errormessage = context.getResources().getString(R.string.error_10502);
			break;
		case 10503:
			errormessage = context.getResources().getString(R.string.error_10503);
			break;
		case 10504:
			errormessage = context.getResources().getString(R.string.error_10504);
			break;
		case 10505:
			errormessage = context.getResources().getString(R.string.error_10505);
			break;
		case 10506:
			errormessage = context.getResources().getString(R.string.error_10506);
			break;
		case 10507:
			errormessage = context.getResources().getString(R.string.error_10507);
			break;
		case 10508:
			errormessage = context.getResources().getString(R.string.error_10508);
			break;
		case 10509:
			errormessage = context.getResources().getString(R.string.error_10509);
			break;
		case 10510:
			errormessage = context.getResources().getString(R.string.error_10510);
			break;
		case 10601:
			errormessage = context.getResources().getString(R.string.error_10601);
			break;
		case 10602:
			errormessage = context.getResources().getString(R.string.error_10602);
			break;
		case 10603:
			errormessage = context.getResources().getString(R.string.error_10603);
			break;
		case 10604:
			errormessage = context.getResources().getString(R.string.error_10604);
			break;
		case 10701:
			errormessage = context.getResources().getString(R.string.error_10701);
			break;
		case 10702:
			errormessage = context.getResources().getString(R.string.error_10702);
			break;
		case 10703:
			errormessage = context.getResources().getString(R.string.error_10703);
			break;
		case 10704:
			errormessage = context.getResources().getString(R.string.error_10704);
			break;
		case 10705:
			errormessage = context.getResources().getString(R.string.error_10705);
			break;
		case 10706:
			errormessage = context.getResources().getString(R.string.error_10706);
			break;
		case 10707:
			errormessage = context.getResources().getString(R.string.error_10707);
			break;
		case 10708:
			errormessage = context.getResources().getString(R.string.error_10708);
			break;
		case 10709:
			errormessage = context.getResources().getString(R.string.error_10709);
			break;
		case 10710:
			errormessage = context.getResources().getString(R.string.error_10710);
			break;
		case 10901:
			errormessage = context.getResources().getString(R.string.error_10901);
			break;
		case 10902:
			errormessage = context.getResources().getString(R.string.error_10902);
			break;
		case 10903:
			errormessage = context.getResources().getString(R.string.error_10903);
			break;
		case 10904:
			errormessage = context.getResources().getString(R.string.error_10904);
			break;
		case 10905:
			errormessage = context.getResources().getString(R.string.error_10905);
			break;
		case 10906:
			errormessage = context.getResources().getString(R.string.error_10906);
			break;
		case 10907:
			errormessage = context.getResources().getString(R.string.error_10907);
			break;
		case 10908:
			errormessage = context.getResources().getString(R.string.error_10908);
			break;
		case 10909:
			errormessage = context.getResources().getString(R.string.error_10909);
			break;
		// Every case depends on a matching field in the generated R.string class. Deleting a
		// string resource without deleting its case stops the build, because those fields are
		// generated at compile time.
		case 11101:
			errormessage = context.getResources().getString(R.string.error_11101);
			break;
		case 11102:
			errormessage = context.getResources().getString(R.string.error_11102);
			break;
		case 11103:
			errormessage = context.getResources().getString(R.string.error_11103);
			break;
		case 11104:
			errormessage = context.getResources().getString(R.string.error_11104);
			break;
		case 11105:
			errormessage = context.getResources().getString(R.string.error_11105);
			break;
		case 11106:
			errormessage = context.getResources().getString(R.string.error_11106);
			break;
		case 11201:
			errormessage = context.getResources().getString(R.string.error_11201);
			break;
		case 11202:
			errormessage = context.getResources().getString(R.string.error_11202);
			break;
		case 11301:
			errormessage = context.getResources().getString(R.string.error_11301);
			break;
		case 11302:
			errormessage = context.getResources().getString(R.string.error_11302);
			break;
		case 11401:
			errormessage = context.getResources().getString(R.string.error_11401);
			break;
		case 11402:
			errormessage = context.getResources().getString(R.string.error_11402);
			break;
		case 11403:
			errormessage = context.getResources().getString(R.string.error_11403);
			break;
		case 11404:
			errormessage = context.getResources().getString(R.string.error_11404);
			break;
		case 11405:
			errormessage = context.getResources().getString(R.string.error_11405);
			break;
		case 11430:
			errormessage = context.getResources().getString(R.string.error_11430);
			break;
		case 11431:
			errormessage = context.getResources().getString(R.string.error_11431);
			break;
		case 11432:
			errormessage = context.getResources().getString(R.string.error_11432);
			break;
		case 11433:
			errormessage = context.getResources().getString(R.string.error_11433);
			break;
		case 11434:
			errormessage = context.getResources().getString(R.string.error_11434);
			break;
		case 11435:
			errormessage = context.getResources().getString(R.string.error_11435);
			break;
		case 11436:
			errormessage = context.getResources().getString(R.string.error_11436);
			break;
		case 11437:
			errormessage = context.getResources().getString(R.string.error_11437);
			break;
		case 11438:
			errormessage = context.getResources().getString(R.string.error_11438);
			break;
		case 11441:
			errormessage = context.getResources().getString(R.string.error_11441);
			break;
		case 11444:
			errormessage = context.getResources().getString(R.string.error_11444);
			break;
		case 11445:
			errormessage = context.getResources().getString(R.string.error_11445);
			break;
		case 11453:
			errormessage = context.getResources().getString(R.string.error_11453);
			break;
		case 11454:
			errormessage = context.getResources().getString(R.string.error_11454);
			break;
		case 11501:
			errormessage = context.getResources().getString(R.string.error_11501);
			break;
		case 11502:
			errormessage = context.getResources().getString(R.string.error_11502);
			break;
		case 11503:
			errormessage = context.getResources().getString(R.string.error_11503);
			break;
		case 11504:
			errormessage = context.getResources().getString(R.string.error_11504);
			break;
		case 11505:
			errormessage = context.getResources().getString(R.string.error_11505);
			break;
		case 11506:
			errormessage = context.getResources().getString(R.string.error_11506);
			break;
		case 11601:
			errormessage = context.getResources().getString(R.string.error_11601);
			break;
		case 11602:
			errormessage = context.getResources().getString(R.string.error_11602);
			break;
		case 11605:
			errormessage = context.getResources().getString(R.string.error_11605);
			break;
		case 11620:
			errormessage = context.getResources().getString(R.string.error_11620);
			break;
		case 11621:
			errormessage = context.getResources().getString(R.string.error_11621);
			break;
		case 11622:
			errormessage = context.getResources().getString(R.string.error_11622);
			break;
		case 11801:
			errormessage = context.getResources().getString(R.string.error_11801);
			break;
		case 11802:
			errormessage = context.getResources().getString(R.string.error_11802);
			break;
		// Gaps inside a block matter as much as gaps between blocks. For example, 12305 and 12308
		// are absent here and get the default message, while their neighbours have their own text.
		case 12301:
			errormessage = context.getResources().getString(R.string.error_12301);
			break;
		case 12302:
			errormessage = context.getResources().getString(R.string.error_12302);
			break;
		case 12303:
			errormessage = context.getResources().getString(R.string.error_12303);
			break;
		case 12304:
			errormessage = context.getResources().getString(R.string.error_12304);
			break;
		case 12306:
			errormessage = context.getResources().getString(R.string.error_12306);
			break;
		case 12307:
			errormessage = context.getResources().getString(R.string.error_12307);
			break;
		case 12309:
			errormessage = context.getResources().getString(R.string.error_12309);
			break;
		case 12310:
			errormessage = context.getResources().getString(R.string.error_12310);
			break;
		case 12311:
			errormessage = context.getResources().getString(R.string.error_12311);
			break;
		case 12312:
			errormessage = context.getResources().getString(R.string.error_12312);
			break;
		case 12313:
			errormessage = context.getResources().getString(R.string.error_12313);
			break;
		case 12314:
			errormessage = context.getResources().getString(R.string.error_12314);
			break;
		case 12315:
			errormessage = context.getResources().getString(R.string.error_12315);
			break;
		case 12316:
			errormessage = context.getResources().getString(R.string.error_12316);
			break;
		case 12321:
			errormessage = context.getResources().getString(R.string.error_12321);
			break;
		case 12323:
			errormessage = context.getResources().getString(R.string.error_12323);
			break;
		case 12325:
			errormessage = context.getResources().getString(R.string.error_12325);
			break;
		case 12326:
			errormessage = context.getResources().getString(R.string.error_12326);
			break;
		case 12327:
			errormessage = context.getResources().getString(R.string.error_12327);
			break;
		case 12505:
			errormessage = context.getResources().getString(R.string.error_12505);
			break;
		case 12506:
			errormessage = context.getResources().getString(R.string.error_12506);
			break;
		case 13001:
			errormessage = context.getResources().getString(R.string.error_13001);
			break;
		case 13002:
			errormessage = context.getResources().getString(R.string.error_13002);
			break;
		case 13603:
			errormessage = context.getResources().getString(R.string.error_13603);
			break;
		case 13604:
			errormessage = context.getResources().getString(R.string.error_13604);
			break;
		case 13605:
			errormessage = context.getResources().getString(R.string.error_13605);
			break;
		case 13701:
			errormessage = context.getResources().getString(R.string.error_13701);
			break;
		// 14205 is the highest code listed, so any larger value, including one read from a
		// response body, resolves through default.
		case 14205:
			errormessage = context.getResources().getString(R.string.error_14205);
			break;
		// Any code not listed above resolves to the error_400 resource. That includes 0, negative
		// values and unlisted HTTP statuses such as 502, so the method never returns its initial
		// empty string on its own.
		default:
			errormessage = context.getResources().getString(R.string.error_400);
			break;
		}
		// The returned text comes from the given context's resources, so it follows that context's
		// current configuration, such as the device locale.
		return errormessage;
	}
}
