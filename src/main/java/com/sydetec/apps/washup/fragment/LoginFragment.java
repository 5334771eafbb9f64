/*
 * Runs the sign-in page. loginClick checks that email and password are filled and, when online,
 * calls ApiClient.doLogin. On success it saves the user, refreshes the activity's header and opens
 * the product list as root. The reset button sends the trimmed email to
 * ApiClient.doforgotPassword. Both requests show the activity's loading view, hide it in every
 * callback, and are held in subscriptions so they end with the view. A response code with no
 * branch only hides the loading view.
 */
package com.sydetec.apps.washup.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydetec.apps.washup.BaseFragment;
import com.sydetec.apps.washup.Client;
import com.sydetec.apps.washup.MainActivity;
import com.sydetec.apps.washup.R;
import com.sydetec.apps.washup.enums.Page;
import com.sydetec.apps.washup.manager.ApiClient;
import com.sydetec.apps.washup.manager.NavigationManager;
import com.sydetec.apps.washup.model.User;
import com.sydetec.apps.washup.util.ConnectionUtil;
import com.sydetec.apps.washup.util.DisplayUtil;
import com.sydetec.apps.washup.util.TextUtil;

import java.nio.ByteBuffer;

import rx.Subscriber;

public class LoginFragment extends BaseFragment {

    public final String TAG = "loginFragment";

    @BindView(R.id.email_edittext_login_fragment) EditText email;
    @BindView(R.id.password_edittext_login_fragment) EditText password;
    @BindView(R.id.login_button_login_fragment) Button login;
    @BindView(R.id.reset_button_login_fragment) Button reset;
    @BindView(R.id.background_image_blurry) ImageView background;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return createView(R.layout.fragment_login, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the navigation view stays hidden each time the user comes back
        // to this page.
        NavigationManager.getInstance().hideNavigationView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lollipop and later get a blurred copy of the background drawable from DisplayUtil.blur.
        // Older versions show the plain drawable as the view background instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap b = DisplayUtil.blur(R.drawable.bg);
            background.setImageBitmap(b);
        }else{
            background.setBackgroundResource(R.drawable.bg);
        }
    }


    @OnClick(R.id.login_button_login_fragment)
    public void loginClick() {
        // Both inputs are trimmed, so a field holding only spaces counts as empty.
        String m = email.getText().toString().trim();
        String p = password.getText().toString().trim();

        // Email is checked before password, so only one message shows at a time. When offline,
        // nothing happens and no message appears.
        if (TextUtil.isNullOrEmpty(m)) {
            //show error message
            getSnackBarManager().show(R.string.useremailrequirederrormessage);
        } else if (TextUtil.isNullOrEmpty(p)) {
            //show error message
            getSnackBarManager().show(R.string.loginuserpasswordrequirederrormessage);
        } else if (ConnectionUtil.hasInternet()) {
            //show loading view
            ((MainActivity) getActivity()).showLoading();
            subscriptions.add(ApiClient.doLogin(m, p)
                    .subscribe(new Subscriber<User>() {
                        // All handling happens in onNext or onError, which hide the loading view
                        // themselves.
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any error from the call lands here instead of in onNext and shows
                            // the generic login-failed message.
                            Log.v("login", "fail");
                            //show error message (snackbar)
                            getSnackBarManager().show(R.string.loginfailed);
                            //dismiss loading view
                            ((MainActivity) getActivity()).hideLoading();
                        }

                        @Override
                        public void onNext(User user) {
                            //dismiss loading view
                            ((MainActivity) getActivity()).hideLoading();
                            //response
                            if (user.getResponseCode().equals("1001")) {
                                // Each listed code picks its own string. -1 has no branch here,
                                // unlike in the reset flow, so it only hides the loading view.
                                getSnackBarManager().show(R.string.loginusernotfound);
                            } else if (user.getResponseCode().equals("1002")) {
                                getSnackBarManager().show(R.string.loginuseremailpasswordincorrect);
                            } else if (user.getResponseCode().equals("-2")) {
                                getSnackBarManager().show(R.string.invalidrequest);
                            } else if (user.getResponseCode().equals("0")) {
                                // The steps run in order: the user is stored first, then the
                                // keyboard is closed and the header refreshed. Then the product
                                // list opens as the root page and menu item 0 is marked selected.
                                Log.v("login", "success");
                                //save userdata
                                Client.getInstance().saveUser(user);
                                //close keyboard
                                ((MainActivity) getActivity()).hideKeyboard();
                                //refresh user name in navigation header
                                ((MainActivity) getActivity()).updateUserInNavigationHeader();
                                //open products page
                                NavigationManager.getInstance().openAsRoot(Page.PRODUCTS);
                                ((MainActivity) getCActivity()).setMenuItemSelected(0);
                            }
                        }
                    }));
        }
    }

    /**
     * Builds a 512 by 64 greyscale bitmap from one byte per pixel. Each byte is inverted and
     * copied into the three colour channels, with alpha fully opaque. For example, byte 0 becomes
     * 0xFF (white) and 0xFF becomes 0 (black). The input needs at least 512 × 64 = 32768 bytes, or
     * copyPixelsFromBuffer throws because the buffer is too short.
     */
    public Bitmap createImage(byte[] imageArray) {
        byte[] Bits = new byte[imageArray.length * 4];
        for (int i = 0; i < imageArray.length; i++) {
            byte b = (byte) ~imageArray[i];
            Bits[i * 4 + 2] = b;
            Bits[i * 4 + 1] = b;
            Bits[i * 4] = b;
            // ARGB_8888 pixels sit in memory as R, G, B, A, so index 3 is alpha. Because the three
            // colour bytes are equal, their order does not matter.
            Bits[i * 4 + 3] = -1;//0xff, that's the alpha.
        }
        Bitmap bitmap = Bitmap.createBitmap(512, 64, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(Bits));
        return bitmap;
    }

    @OnClick(R.id.reset_button_login_fragment)
    public void onClick(View v) {
        String m = email.getText().toString().trim();
        // The keyboard is closed with the email field's window token when it has focus, and with
        // the password field's token otherwise.
        if (email.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(email.getWindowToken(), 0);
        } else {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
        }


        // The check and the request below both use the trimmed text.
        if (m.length() < 1) {
            getSnackBarManager().show(R.string.useremailrequirederrormessage);
        } else if (ConnectionUtil.hasInternet()) {
            //show loading view
            ((MainActivity) getActivity()).showLoading();

            subscriptions.add(ApiClient.doforgotPassword(email.getText().toString().trim()).subscribe(
                    result -> {
                        //dismiss loading view
                        ((MainActivity) getActivity()).hideLoading();
                        //response
                        if (result.getResponseCode().equals("-2")) {
                            // -2, 1001 and -1 each show an error message. 0 tells the user the
                            // reset went through, and the page stays open.
                            getSnackBarManager().show(R.string.invalidrequest);
                        } else if (result.getResponseCode().equals("1001")) {
                            getSnackBarManager().show(R.string.loginusernotfound);
                        } else if (result.getResponseCode().equals("-1")) {
                            getSnackBarManager().show(R.string.systemexception);
                        } else if (result.getResponseCode().equals("0")) {
                            getSnackBarManager().show(R.string.resetpasswordsuccess);
                        }
                    },
                    error -> {
                        //dismiss loading view
                        ((MainActivity) getActivity()).hideLoading();
                        //show error message (snackbar)
                        getSnackBarManager().show(R.string.systemexception);
                    }
            ));
        }
    }
}
