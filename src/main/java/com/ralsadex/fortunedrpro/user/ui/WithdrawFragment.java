package com.ralsadex.fortunedrpro.user.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

/**
 * 提现: the doctor asks for an amount of the balance to be paid to the bound bank card, and sees
 * the answer.
 */
public class WithdrawFragment extends PhoneBaseFragment implements View.OnClickListener,
        UserServiceAddons.BankCardInfoCallback, UserServiceAddons.UpdateDoctorCallback {
    private UserServiceAddons api = null;
    private EditText amountView;
    private TextView cardView;
    private TextView resultView;
    /** The bound card's number, known once the card info has come. */
    private String cardNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_user_withdraw, container, false);
        api = new UserServiceAddons();
        amountView = (EditText) view.findViewById(R.id.vWithdrawAmount);
        cardView = (TextView) view.findViewById(R.id.vWithdrawCard);
        resultView = (TextView) view.findViewById(R.id.vWithdrawResult);
        view.findViewById(R.id.vWithdrawSubmit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 银行卡信息
        api.queryBankCardInfo(this);
    }

    /**
     * The bound card is shown and kept for the request; with no card, or no answer, the page says
     * that no card is bound.
     */
    @Override
    public void onResult(Integer errorCode, UserServiceAddons.BankCardInfo bankCardInfo) {
        if (errorCode != null && errorCode.intValue() == 200 && bankCardInfo != null
                && !TextUtils.isEmpty(bankCardInfo.bankCard)) {
            cardNo = bankCardInfo.bankCard;
            cardView.setText(TextUtils.isEmpty(bankCardInfo.openBank) ? cardNo : bankCardInfo.openBank + " " + cardNo);
        } else {
            cardView.setText(R.string.uc_withdraw_no_card);
        }
    }

    @Override
    public void onClick(View v) {
        String amount = amountView.getText().toString().trim();
        if (TextUtils.isEmpty(cardNo)) {
            showToast(R.string.uc_withdraw_no_card);
        } else if (TextUtils.isEmpty(amount)) {
            showToast(R.string.uc_withdraw_amount_hint);
        } else {
            // dismissed by the answer, whatever it is
            showProgressDialog();
            api.updateDoctor(amount, cardNo, this);
        }
    }

    /**
     * 提现结果: 200 is accepted, any other code failed.
     */
    @Override
    public void onResult(Integer errorCode) {
        dismissProgressDialog();
        resultView.setText(errorCode != null && errorCode.intValue() == 200 ? R.string.uc_withdraw_success
                : R.string.uc_withdraw_failed);
        resultView.setVisibility(View.VISIBLE);
    }
}
