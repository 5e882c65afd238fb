/*
 * Account-and-password tab of the login screen. It inflates the form, pre-fills the account from
 * the stored key_account_id value, and wires an icon that switches how the password is shown.
 * LoginActivity reads the typed values through getUserId and getUserPwd.
 */
package com.jallatec.largetransportapp.mvp.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.utils.Function;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.ClearEditText;

public class LoginFragment1 extends Fragment {
    private ClearEditText mLoginAccount;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login1, container,false);
        init(view);
        return view;
    }

    private void init(View view) {
        mLoginAccount = view.findViewById(R.id.login_account_edit_text);
        String userId = PrefsUtil.getInstance(getActivity()).getString("key_account_id");
        if (!TextUtils.isEmpty(userId)) {
            mLoginAccount.setText(userId);
        }
        mLoginPwd = view.findViewById(R.id.login_pwd_edit_text);
        ImageView mShowPwd = view.findViewById(R.id.show_pwd_image_view);
        // pwdSs receives the current state, and its return value becomes the state for the next
        // click.
        mShowPwd.setOnClickListener(v -> mIsCiphertext = Function.pwdSs(mShowPwd, mLoginPwd, mIsCiphertext));
    }

    /**
     * Valid only after onCreateView has bound the field. Leading and trailing spaces are removed,
     * as they are for the password.
     */
    public String getUserId() {
        return mLoginAccount.getText().toString().trim();
    }

    private EditText mLoginPwd;

    public String getUserPwd() {
        return mLoginPwd.getText().toString().trim();
    }

    /**
     * Starts true, so the first click is handled as coming from the hidden, ciphertext state.
     */
    private boolean mIsCiphertext = true;       //密码可见为文本，不可见为密文



}
