/*
 * Shows and edits the signed-in user's profile. The view is filled from the user held by Client,
 * and a tap on the picture opens the gallery, whose result lands in selectedBitmap. The update
 * button checks the fields and sends them with a Base64 picture to ApiClient.doUpdateProfile. The
 * password field opens a dialog whose OK handler checks the entries against the stored user and
 * calls ApiClient.doChangePassword. Both requests are added to subscriptions, show MainActivity's
 * loading indicator and hide it in either callback, and on response code "0" write the user back
 * with Client.saveUser.
 */
package com.sydetec.apps.washup.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.picasso.Picasso;
import com.sydetec.apps.washup.BaseFragment;
import com.sydetec.apps.washup.Client;
import com.sydetec.apps.washup.MainActivity;
import com.sydetec.apps.washup.R;
import com.sydetec.apps.washup.enums.Page;
import com.sydetec.apps.washup.manager.ApiClient;
import com.sydetec.apps.washup.manager.NavigationManager;
import com.sydetec.apps.washup.model.User;
import com.sydetec.apps.washup.util.ConnectionUtil;
import com.sydetec.apps.washup.util.TextUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProfileFragment extends BaseFragment {
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    /**
     * Request code shared by onProfileImageClick and onActivityResult; a result is handled only
     * when the codes match. The launched intent is a gallery pick, not a camera capture.
     */
    private static final int CAMERA_PIC_REQUEST = 1;
    @BindView(R.id.fullname)
    MaterialEditText fullname;
    @BindView(R.id.address)
    MaterialEditText address;
    @BindView(R.id.phone)
    MaterialEditText phone;
    @BindView(R.id.password)
    MaterialEditText password;
    @BindView(R.id.buttonupdate)
    TextView buttonupdate;
    @BindView(R.id.buttonnew)
    TextView buttonnew;
    @BindView(R.id.buttonmyreservations)
    TextView buttonmyreservations;

    /**
     * Picture picked while this fragment lives; it stays null until onActivityResult succeeds.
     * While it is null, onUpdateClick and the success handler fall back to the stored user's
     * picture.
     */
    Bitmap selectedBitmap = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(R.layout.fragment_profile,inflater,container);
        ButterKnife.bind(this,view);

        // Fields are filled once, when the view is created, so they show the user as it was at
        // that moment.
        User currentUser = Client.getInstance().getUser();
        fullname.setText(currentUser.getName());
        address.setText(currentUser.getAddress());
        phone.setText(currentUser.getPhone());

        // A non-empty Facebook id takes precedence over any stored picture, and Picasso loads the
        // large Graph API picture asynchronously. Otherwise the user's in-memory bitmap is shown,
        // or getPictureInBitmap when that bitmap is null.
        if(Client.getInstance().getUser().getFacebookId().length() > 0){
            Picasso.with(getContext())
                    .load("https://graph.facebook.com/" + Client.getInstance().getUser().getFacebookId() + "/picture?type=large")
                    .into(profileImage);
        }else{
            profileImage.setImageBitmap(currentUser.getBitmap() == null ? currentUser.getPictureInBitmap() : currentUser.getBitmap());
        }

        return view;
    }

    /**
     * Reverses encodeToBase64: the text is Base64-decoded with DEFAULT flags and the bytes go to
     * BitmapFactory, which returns null when they are not a supported image.
     */
    public static Bitmap decodeBase64(String input)
    {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four conditions must hold, so a cancelled pick or an empty result leaves the current
        // picture and selectedBitmap unchanged.
        if (requestCode == CAMERA_PIC_REQUEST && resultCode == getActivity().RESULT_OK && data != null && data.getData() != null) {
            Uri selectedImage = data.getData();
            Bitmap bitmap = null;
            try {
                // Loads the picture at full resolution. On IOException the trace is printed and
                // neither the view nor selectedBitmap is touched.
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                profileImage.setImageBitmap(bitmap);
                selectedBitmap = bitmap;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.profile_image)
    public void onProfileImageClick() {
        // ACTION_PICK on external images returns the chosen content Uri to onActivityResult under
        // CAMERA_PIC_REQUEST.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CAMERA_PIC_REQUEST);
    }

    /**
     * Builds a path such as IMG_ followed by an eight-digit date, an underscore, a six-digit time
     * and .jpg, under files/taken_photos. Only the File object is built, and nothing is written.
     * The formatter uses the default locale and time zone.
     */
    private File createImageFile(String prefix) throws IOException {
        File currentFile;
        SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = FORMATTER.format(new Date());
        String imageFileName = prefix + "_" + timeStamp ;
        currentFile = creaFileFromPrivateDir(getContext(), "taken_photos", imageFileName + ".jpg");
        return currentFile;
    }

    /**
     * Creates the subdirectory under the app's private files directory when it is absent; the
     * result of mkdirs is not checked. Only a File object is returned, and no file is created.
     */
    public static File creaFileFromPrivateDir(Context ctx, String filePathFromPrivateDir, String fileName) {
        File dir = new File(ctx.getFilesDir() + "/" + filePathFromPrivateDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        return file;
    }

    /**
     * Precondition: the file must hold a decodable image. It is decoded at full size and
     * re-encoded as JPEG at quality 80. The decoded bitmap is recycled because only the bytes are
     * returned.
     */
    public byte[] compress(File file){
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        bitmap.recycle();
        return baos.toByteArray();
    }

    /**
     * Compresses in memory with the given format and quality, then Base64-encodes with DEFAULT
     * flags, which inserts line breaks.
     */
    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality) {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(compressFormat, quality, byteArrayOS);
        String encodedImage = android.util.Base64.encodeToString(byteArrayOS.toByteArray(),android.util.Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Every call overwrites the same fixed file in the cache directory with the compressed bitmap
     * and returns it for compress to read back.
     */
    public File getfile(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality){
        File f = new File(getActivity().getCacheDir(), "washapp_profile_cache.jpg");
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        bitmap.compress(compressFormat, quality, byteArrayOS);
        byte[] bitmapdata = byteArrayOS.toByteArray();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  f;
    }


    @OnClick(R.id.buttonupdate)
    public void onUpdateClick() {
        // Trimming comes before the checks, so " Bob " counts as three characters.
        final String n = fullname.getText().toString().trim();
        final String ad = address.getText().toString().trim();
        final String ph = phone.getText().toString().trim();

        // The picked picture, or else the current one, is sent with the profile update.
        String image = "";

        // The picture is scaled to 30x30 without keeping its aspect ratio, so a 1080x1920 picture
        // also becomes 30x30. It is JPEG-encoded at quality 80 twice, first by getfile and again
        // by compress, and then Base64-encoded.
        if(selectedBitmap != null){

            image = Base64.encodeToString(compress(getfile(Bitmap.createScaledBitmap(selectedBitmap, 30, 30, false),Bitmap.CompressFormat.JPEG,80)), Base64.DEFAULT);

        }else{

            // This fallback relies on the stored user having a picture bitmap, because
            // createScaledBitmap needs a non-null source.
            image = Base64.encodeToString(compress(getfile(Bitmap.createScaledBitmap(Client.getInstance().getUser().getPictureInBitmap(), 30, 30, false),Bitmap.CompressFormat.JPEG,80)), Base64.DEFAULT);

        }

        // Name rules: empty gives the required message, and a length under 5 or over 30 gives the
        // invalid message. For example, "Ann" (3) fails and "Annie" (5) passes. The phone is
        // optional, and only a non-empty value must pass TextUtil.isPhoneNumber.
        if (n.length() < 1) {
            getSnackBarManager().show(R.string.userfullnamerequirederrormessage);
            return;
        } else if (n.length() > 30 || n.length() < 5) {
            getSnackBarManager().show(R.string.userfullnameinvaliderrormessage);
            return;
        }
        else if(!ph.equals("") && !TextUtil.isPhoneNumber(ph)){
            getSnackBarManager().show(R.string.validphonenumber);
            return;
        }

        // With no connection the handler returns here, and this code shows no message of its own.
        if (!ConnectionUtil.hasInternet()) {
            return;
        }

        ((MainActivity) getActivity()).showLoading();

        // The account is identified by the stored email, not by anything the user can edit here.
        // The subscription is kept in subscriptions.
        subscriptions.add(ApiClient.doUpdateProfile(Client.getInstance().getUser().getEmail(),n,ad,ph,image)
                .subscribe(regUser -> {
                    ((MainActivity) getActivity()).hideLoading();
                    // Any response code other than the four listed only hides the loading
                    // indicator.
                    if (regUser.getResponseCode().equals("1001")) {
                        getSnackBarManager().show(R.string.loginusernotfound);
                    } else if (regUser.getResponseCode().equals("1005")) {
                        getSnackBarManager().show(R.string.systemexception);
                    } else if (regUser.getResponseCode().equals("-2")) {
                        getSnackBarManager().show(R.string.invalidrequest);
                    } else if (regUser.getResponseCode().equals("0")) {
                        Log.v("update","success");
                        getSnackBarManager().show(R.string.profilesuccess);
                        // The returned user replaces the stored one, so the picture is attached
                        // before saving. The navigation header is refreshed afterwards to show it.
                        regUser.setPictureInBitmap(selectedBitmap == null ? Client.getInstance().getUser().getPictureInBitmap() : selectedBitmap);
                        Client.getInstance().saveUser(regUser);
                        ((MainActivity) getActivity()).updateUserInNavigationHeader();
                    }

                }, error -> {
                    ((MainActivity) getActivity()).hideLoading();
                    // Every request error ends in the generic system-exception message.
                    getSnackBarManager().show(R.string.systemexception);
                    Log.v("update","fail");
                }));
    }


    @OnClick(R.id.buttonnew)
    public void onNewReservationClick() {
        // The products page becomes the new root, and the drawer item at index 0 is highlighted to
        // match.
        NavigationManager.getInstance().openAsRoot(Page.PRODUCTS);
        ((MainActivity) getCActivity()).setMenuItemSelected(0);
    }
    @OnClick(R.id.buttonmyreservations)
    public void onMyReservationsClick() {
        // Same as above, for the reservations page and drawer index 1.
        NavigationManager.getInstance().openAsRoot(Page.RESERVATIONS);
        ((MainActivity) getCActivity()).setMenuItemSelected(1);
    }
    /**
     * The password field acts as a button: a tap opens the change-password dialog rather than
     * editing the field.
     */
    @OnClick(R.id.password)
    public void onPasswordClick() {
        // Inflated with a null parent because the AlertDialog hosts it through setView.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_change_password, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.changepassword);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                MaterialEditText oldpass = view.findViewById(R.id.oldpassword);
                MaterialEditText newpass = view.findViewById(R.id.newpassword);
                MaterialEditText confirm = view.findViewById(R.id.confirmpassword);

                final String oldP = oldpass.getText().toString().trim();
                final String newP = newpass.getText().toString().trim();
                final String conP = confirm.getText().toString().trim();

                // The old password is compared with the stored one first. As a result, a blank old
                // field reports oldwrong rather than fillallfield unless the stored password is
                // blank. The new password must be 6 to 16 characters ("abc12" fails), contain no
                // space and match the confirmation.
                if(!oldP.equals(Client.getInstance().getUser().getPassword())){
                    getSnackBarManager().show(R.string.oldwrong);
                    return;
                }else if(oldP.equals("") || newP.equals("") || conP.equals("")){
                    getSnackBarManager().show(R.string.fillallfield);
                    return;
                }else if (newP.length() < 6 || newP.length() > 16) {
                    getSnackBarManager().show(R.string.userpasswordinvaliderrormessage);
                    return;
                } else if (newP.contains(" ")) {
                    getSnackBarManager().show(R.string.userpasswordcontainswhitespaceerrormessage);
                    return;
                }else if(!newP.equals(conP)){
                    getSnackBarManager().show(R.string.passworddoesnotmatch);
                    return;
                }

                if (!ConnectionUtil.hasInternet()) {
                    return;
                }

                ((MainActivity) getActivity()).showLoading();

                // Arguments are passed as email, then the new password, then the old one.
                subscriptions.add(ApiClient.doChangePassword(Client.getInstance().getUser().getEmail(),newP,oldP)
                        .subscribe(regUser -> {
                            ((MainActivity) getActivity()).hideLoading();
                            if (regUser.getResponseCode().equals("1001")) {
                                getSnackBarManager().show(R.string.loginusernotfound);
                            } else if (regUser.getResponseCode().equals("1002")) {
                                getSnackBarManager().show(R.string.oldwrong);
                            } else if (regUser.getResponseCode().equals("-1")) {
                                getSnackBarManager().show(R.string.invalidrequest);
                            } else if (regUser.getResponseCode().equals("0")) {
                                Log.v("update password","success");
                                getSnackBarManager().show(R.string.passwordsuccess);
                                // The stored user is updated so that the next old-password check
                                // in this dialog compares against the new password.
                                User u = Client.getInstance().getUser();
                                u.setPassword(newP);
                                Client.getInstance().saveUser(u);
                            }

                        }, error -> {
                            ((MainActivity) getActivity()).hideLoading();
                            getSnackBarManager().show(R.string.systemexception);
                        }));



            }
        });

        // Cancel only closes the dialog; no field is checked and no request is sent.
        builder.setNegativeButton(R.string.cancellabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.setView(view);

        // The dialog is built only after setView, so the custom fields appear under the title.
        AlertDialog dlg = builder.create();
        dlg.show();
    }

}
