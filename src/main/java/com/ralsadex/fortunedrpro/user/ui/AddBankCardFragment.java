/*
 * Presents a form for adding an earnings bank card: holder name, ID number, card number, bank and
 * an agreement checkbox. The name field is pre-filled from the host activity's "name" intent extra
 * when present. The OK button is bound to a BankCardClickListener and the text above the fields to
 * a BankCardProtocolListener; both receive this fragment. The class also exposes isValidIdCard and
 * isValidBankCard, and the latter relies on computeLuhnCheckDigit.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.mhs.phone.BaseFragment;

public class AddBankCardFragment extends BaseFragment {

    HeaderBar titleBar;
    private View editLayout;

    private EditText nameEdit;
    private TextView chooseBankText;
    EditText idEdit;
    EditText cardIdEdit;
    EditText bankEdit;
    CheckBox agreeBox;
    private Button okButton;

    UserServiceAddons cardManager = null;

    /**
     * Set in onCreateView before initViews runs, since initViews copies it into the name field.
     */
    String initialName = null;

    private View.OnClickListener okClickListener = new BankCardClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_add_user_bank_card, container, false);
        // Must run before initViews, which reads this value; a missing extra leaves the field
        // empty.
        this.initialName = getActivity().getIntent().getStringExtra("name");
        this.initManager();
        this.initViews(view);
        return view;
    }

    private void initManager() {
        cardManager = new UserServiceAddons();
    }

    private void initViews(View content) {
        initTitleBar(content);

        editLayout = content.findViewById(R.id.vEditLayout);
        nameEdit = (EditText) content.findViewById(R.id.vName);

        chooseBankText = (TextView) content.findViewById(R.id.textView3);
        chooseBankText.setOnClickListener(new BankCardProtocolListener(this));

        if (initialName != null) {
            nameEdit.setText(initialName);
        }
        idEdit = (EditText) content.findViewById(R.id.vID);
        cardIdEdit = (EditText) content.findViewById(R.id.vCardId);
        bankEdit = (EditText) content.findViewById(R.id.vBank);
        agreeBox = (CheckBox) content.findViewById(R.id.cb);

        okButton = (Button) content.findViewById(R.id.vOkBtn);
        okButton.setOnClickListener(okClickListener);
    }

    private void initTitleBar(View content) {
        titleBar = new HeaderBar(content);
        titleBar.setMiddleTextRes(R.string.uc_earning_card);
        titleBar.setLeftLayoutVisible(true);
        titleBar.setRightLayoutVisible(false);
        titleBar.setLeftClickListener(new ProfileBackListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * idStr must be non-null, because a null value throws from startsWith before the try block.
     * The checks run from cheapest to costliest: prefix, length, a misplaced X, then the weighted
     * checksum.
     */
    public boolean isValidIdCard(String idStr) {
        // 如果身份证件号码以X开头
        if (idStr.startsWith("X")) {
            return false;
        }

        // 如果身份证件号码不是18位
        if (idStr.length() != 18) {
            return false;
        }

        // 身份证件号码的前17位中包含X是不合法的
        if (idStr.contains("X") && !idStr.substring(17).equals("X")) {
            return false;
        }

        // 身份证号码的计算结果不匹配
        try {
            // Each of the first 17 digits is multiplied by its weight, and sum % 11 (0 to 10)
            // indexes the expected last character. For example, a remainder of 2 requires the ID
            // to end in X, and a remainder of 0 requires it to end in 1.
            Integer[] processArray = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            String[] thateArray = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // A non-digit makes parseInt throw NumberFormatException, which the catch below
                // turns into false.
                sum += Integer.parseInt(idStr.substring(i, i + 1)) * processArray[i];
            }

            // The comparison is case-sensitive, so a lowercase x in the last position fails.
            boolean correct = idStr.substring(17).equals(thateArray[sum % 11]);

            if (!correct)
                return false;

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * cardId must be non-null and at least one character long, because an empty string makes
     * substring throw. A single character leaves an empty body, which yields 'N' and so false.
     */
    public static boolean isValidBankCard(String cardId) {
        char code = computeLuhnCheckDigit(cardId.substring(0, cardId.length() - 1));
        return code != 'N' && cardId.charAt(cardId.length() - 1) == code;
    }

    /**
     * 按 Luhn 算法计算银行卡号的校验位
     *
     * @param code : 不带校验位的卡号
     * @return : 校验位字符，卡号为空或不是纯数字时返回 'N'
     */
    public static char computeLuhnCheckDigit(String code) {
        // matches runs on the untrimmed string, so any whitespace already leads to 'N'.
        if (code != null && code.trim().length() != 0 && code.matches("\\d+")) {
            char[] codeArray = code.trim().toCharArray();

            int temp = 0, sum = 0;
            // Walks from the rightmost body digit, with k counting positions from the right.
            // Positions with even k (0, 2, ...) are doubled, because the check digit to be
            // appended will take the position just right of them.
            for (int i = (codeArray.length - 1), k = 0; i >= 0; i--, k++) {
                // Subtracting 48, the code of '0', turns the digit character into its value.
                temp = codeArray[i] - 48;

                if (k % 2 == 0) {
                    temp *= 2;
                    // Adds the tens and units of the doubled value, e.g. 8 becomes 16, then 1 + 6
                    // = 7.
                    temp = temp / 10 + temp % 10;
                }

                sum += temp;
            }

            // Returns the digit that lifts the sum to a multiple of 10. Example: the body
            // 7992739871 sums to 67; 67 % 10 = 7, so the check digit is 10 - 7 = 3.
            if (sum % 10 == 0) {
                return '0';
            } else {
                return (char) ('0' + (10 - (sum % 10)));
            }
        }

        return 'N';
    }
}
