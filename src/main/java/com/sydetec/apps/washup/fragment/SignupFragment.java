/*
 * Shows the sign-up form and creates an account on the server. onCreateView binds the fields and
 * marks the required ones in their hints, and onViewCreated sets the background and the agreement
 * text and attaches signupClicked. That listener hides the keyboard and runs validate(). Only if
 * validation passes and a connection exists does it send the form. The reply code picks a message,
 * or on "0" stores the user, refreshes the navigation header and shows a dialog whose closing
 * opens the products page. onResume hides the navigation view each time the fragment resumes.
 */
package com.sydetec.apps.washup.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sydetec.apps.washup.Background;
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

import rx.Subscriber;

public class SignupFragment extends BaseFragment
{

    public final String TAG = "signupFragment";

    /**
     * These fields are assigned by ButterKnife.bind in onCreateView and are null before it.
     */
    @BindView(R.id.name_edittext_signup_fragment) EditText name;
    @BindView(R.id.email_edittext_signup_fragment) EditText email;
    @BindView(R.id.password_edittext_signup_fragment) EditText password;
    @BindView(R.id.signup_button_signup_fragment) Button signup;
    @BindView(R.id.agreement_label_signup_fragment) TextView agreement;
    @BindView(R.id.background_image_blurry) ImageView background;
    @BindView(R.id.confirm_password_edittext_signup_fragment) EditText confirmPasswordEdittextSignupFragment;
    @BindView(R.id.address_edittext_signup_fragment) EditText addressEdittextSignupFragment;
    @BindView(R.id.phone_edittext_signup_fragment) EditText phoneEdittextSignupFragment;



    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = createView( R.layout.fragment_signup, inflater, container );
        ButterKnife.bind( this, view );
        // The "** " prefix marks name, password, confirmation and email, the four fields that
        // validate() requires; address and phone get no mark.
        name.setHint( "** " + getResources().getString( R.string.usernameplaceholder ) );
        password.setHint( "** " + getResources().getString( R.string.passwordplaceholder ) );
        confirmPasswordEdittextSignupFragment.setHint( "** " + getResources().getString( R.string.passwordplaceholder ) );
        email.setHint( "** " + getResources().getString( R.string.emailplaceholder ) );
        return view;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );

        // From Lollipop on, the current background image is blurred into a bitmap; older versions
        // pass the same value unblurred to setBackgroundResource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Bitmap b = DisplayUtil.blur(  Background.getInstance().getCurrentImage() );
            background.setImageBitmap(b );
        }
        else
        {
            background.setBackgroundResource(  Background.getInstance().getCurrentImage() );
        }

        // The agreement string is read as HTML, and LinkMovementMethod makes its links respond to
        // taps.
        agreement.setText( Html.fromHtml( getResources().getString( R.string.agreementlabel ) ) );
        agreement.setMovementMethod( LinkMovementMethod.getInstance() );

        signup.setOnClickListener( signupClicked );

    }

    /**
    * Signup new user
    *
    */
    private View.OnClickListener signupClicked = new View.OnClickListener()
    {
        @Override
        public void onClick( View view )
        {
            // The keyboard is hidden through the token of name or email if one of them has focus;
            // password is used in every other case, including when confirm, address or phone has
            // focus.
            EditText active = null;
            if( name.hasFocus() ) active = name;
            else if( email.hasFocus() ) active = email;
            else active = password;

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
            imm.hideSoftInputFromWindow( active.getWindowToken(), 0 );

            // The values are read before validation, and these exact strings are what the request
            // below sends; validate() reads the fields again on its own.
            final String n = name.getText().toString();
            final String e = email.getText().toString();
            final String p = password.getText().toString();

            final String a = addressEdittextSignupFragment.getText().toString();
            final String ph = phoneEdittextSignupFragment.getText().toString();


            if( !validate() )
            {
                // validate() has already shown the error message
            }
            else
            {

                // Without a connection a valid form is silently not sent. Otherwise the loading
                // indicator is shown, and doCreateUser receives name, email, password, address and
                // phone as read above; the subscription joins subscriptions.
                if( ConnectionUtil.hasInternet() )
                {
                    ( (MainActivity) getActivity() ).showLoading();
                    /**
                     * Check if user exists then create account
                     */
                    subscriptions.add( ApiClient.doCreateUser( n, e, p, a, ph, "" )
                            .subscribe( new Subscriber<User>()
                            {
                                @Override
                                public void onCompleted()
                                {
                                }

                                // A failed request hides the loading indicator and shows the
                                // generic system error.
                                @Override
                                public void onError( Throwable e )
                                {
                                    ( (MainActivity) getActivity() ).hideLoading();
                                    getSnackBarManager().show( R.string.systemexception );
                                }

                                @Override
                                public void onNext( User user )
                                {
                                    ( (MainActivity) getActivity() ).hideLoading();
                                    // The loading indicator is already hidden at this point. Reply
                                    // "1000" shows the user-exists message, "-1" the system error
                                    // and "-2" invalid request. Any code other than these and "0"
                                    // shows nothing.
                                    if( user.getResponseCode().equals( "1000" ) ) getSnackBarManager().show( R.string.signupuserexist );
                                    else if( user.getResponseCode().equals( "-1" ) ) getSnackBarManager().show( R.string.systemexception );
                                    else if( user.getResponseCode().equals( "-2" ) ) getSnackBarManager().show( R.string.invalidrequest );
                                    else if( user.getResponseCode().equals( "0" ) )
                                    {
                                        Log.v( "signup", "success" );
                                        // The returned user is stored in Client first, then the
                                        // keyboard is hidden and the navigation header is
                                        // refreshed, all before the dialog opens.
                                        Client.getInstance().saveUser( user );
                                        ( (MainActivity) getActivity() ).hideKeyboard();
                                        ( (MainActivity) getActivity() ).updateUserInNavigationHeader();
                                        // change user details on left
                                        new MaterialDialog.Builder( getActivity() )
                                                .title( R.string.info )
                                                .content( R.string.signupsuc )
                                                .positiveText( R.string.continuelabel )
                                                .dismissListener( new DialogInterface.OnDismissListener()
                                                {

                                                    @Override
                                                    public void onDismiss( DialogInterface dialog )
                                                    {
                                                        // The dismiss listener runs however the dialog
                                                        // closes, through its button or otherwise, so every
                                                        // path opens the products page as root with menu
                                                        // item 0 selected.
                                                        NavigationManager.getInstance().openAsRoot( Page.PRODUCTS );
                                                        ( (MainActivity) getCActivity() ).setMenuItemSelected( 0 );
                                                    }

                                                } )
                                                .show();
                                    }


                                }
                            } ) );
                }
            }
        }

        /**
         * Validate fields
         *
         * @return true when all fields are valid
         */
        private boolean validate()
        {
            // valid becomes true only in the last else. The first failing check shows its message
            // and ends the chain, so only one error appears at a time.
            boolean valid = false;

            String n = name.getText().toString();
            String e = email.getText().toString();
            String p = password.getText().toString();
            String c = confirmPasswordEdittextSignupFragment.getText().toString();

            String a = addressEdittextSignupFragment.getText().toString().trim();
            String ph = phoneEdittextSignupFragment.getText().toString().trim();

            if( n.length() < 1 )
            {
                getSnackBarManager().show( R.string.userfullnamerequirederrormessage );

            }
            else if( n.length() > 30 || n.length() < 5 )
            {
                // Names of 5 to 30 characters pass, and nothing is trimmed: "Ann" has 3
                // characters, gets past the empty check above and fails here.
                getSnackBarManager().show( R.string.userfullnameinvaliderrormessage );

            }
            else if( e.length() < 1 )
            {
                getSnackBarManager().show( R.string.useremailrequirederrormessage );

            }
            else if( !e.contains( "@" ) || !e.contains( "." ) )
            {
                // Email only needs to contain an "@" and a "." somewhere: "a@b" has no dot and
                // gets this message, while "a.b@c" passes.
                getSnackBarManager().show( R.string.useremailinvaliderrormessage );

            }
            else if( p.length() < 1 )
            {
                getSnackBarManager().show( R.string.signupuserpasswordrequirederrormessage );

            }
            else if( p.length() < 6 || p.length() > 16 )
            {
                // Passwords need 6 to 16 characters. "abc 1234" has 8 and passes this range, but
                // the space check next stops it.
                getSnackBarManager().show( R.string.userpasswordinvaliderrormessage );
            }
            else if( p.contains( " " ) )
            {
                getSnackBarManager().show( R.string.userpasswordcontainswhitespaceerrormessage );

            }
            else if( !p.equals( c ) )
            {
                // Confirmation must match exactly; neither field is trimmed, so one extra trailing
                // space makes them differ.
                getSnackBarManager().show( R.string.passworddoesnotmatch );
            }
            else if( !ph.equals( "" ) && !TextUtil.isPhoneNumber( ph )) // only validate if not empty
            {
                // Phone is optional: a blank or whitespace-only value trims to "" and skips
                // TextUtil.isPhoneNumber; address is not checked at all.
                getSnackBarManager().show( R.string.validphonenumber );
            }
            else
            {
                valid = true;
            }
            return valid;
        }
    };

    @Override
    public void onResume()
    {
        super.onResume();
        // The navigation view is hidden on every resume, not only when the fragment is first
        // shown.
        NavigationManager.getInstance().hideNavigationView();
    }

}
