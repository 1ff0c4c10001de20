/*
 * Collects a feedback message with a name, email and phone, validates it, and submits it through
 * FeedbackSubmitTask. A submit click checks the input, starts the task and locks the form with
 * setEditingEnabled(false). Confirming the success dialog unlocks the form again. The fragment
 * also switches the window's soft-input mode: resize while started, and pan with the keyboard
 * hidden on pause or on going back. Keyboard show and hide events from its KeyboardLayout are
 * passed on to the hosting GJJMainActivity.
 */
package com.zenrodex.widgets.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;
import com.zenrodex.util.validation.Validator;
import com.zenrodex.widgets.view.KeyboardLayout;
import com.zenrodex.widgets.view.OnKeyboardStateListener;

import java.util.regex.Pattern;

public class FeedBackFragment extends BaseFragment implements View.OnClickListener, OnKeyboardStateListener {

  Button backButton;
  Button submitButton;

  private KeyboardLayout keyboardLayout;

  private EditText nameEdit;
  private EditText emailEdit;
  private EditText phoneEdit;

  private EditText messageEdit;

  /**
   * Fixed type code sent as the fifth task parameter on every submit.
   */
  private final String feedbackType = "A";
  private final Validator emailValidator = Validator.getInstance();

  /**
   * When locking, focus is cleared from the message field before the fields become unfocusable.
   * The submit button is disabled along with them, so a second submit cannot start until the form
   * is unlocked.
   */
  private void setEditingEnabled(boolean enabled) {
    if (!enabled) {
      messageEdit.clearFocus();
    }

    nameEdit.setFocusable(enabled);
    nameEdit.setFocusableInTouchMode(enabled);

    emailEdit.setFocusable(enabled);
    emailEdit.setFocusableInTouchMode(enabled);

    phoneEdit.setFocusable(enabled);
    phoneEdit.setFocusableInTouchMode(enabled);

    messageEdit.setFocusable(enabled);
    messageEdit.setFocusableInTouchMode(enabled);

    submitButton.setClickable(enabled);
    submitButton.setEnabled(enabled);
  }

  /**
   * Hides the keyboard and switches the window to pan mode, undoing the resize mode set in
   * onStart. Called on pause and when going back.
   */
  private void adjustSoftInput() {
    hideSoftInput(getActivity());
    getActivity().getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
  }

  /**
   * Its confirm button unlocks the form that a submit locked.
   */
  public final void showSuccessDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
    builder.setTitle(R.string.alter).setMessage(R.string.feedback_submit_success)
        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            setEditingEnabled(true);
          }
        });

    builder.create().show();
  }

  @Override
  public final void onKeyboardStateChanged(int event) {

    GJJMainActivity activity = (GJJMainActivity) getActivity();
    // By this mapping, -2 marks the keyboard as shown and -3 as hidden. Any other value is
    // ignored.
    switch (event) {
      case -2:
        activity.setSoftKeyboardShown(true);
        break;

      case -3:
        activity.setSoftKeyboardShown(false);
        break;

      default:
        break;
    }

  }

  @Override
  public final void handleBack() {
    // Sends the system back key through the same path as the on-screen back button.
    onClick(backButton);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.feedback_backBut:
        adjustSoftInput();

        // The tag from the caller's arguments tells the activity which fragment to restore under
        // index 3. popBackStack then reverses the most recent back-stack entry.
        String fromTagname = getArguments().getString("fromTagname");

        FragmentManager fManager = getFragmentManager();
        fManager.findFragmentByTag(fromTagname);
        fManager.beginTransaction().setCustomAnimations(R.anim.fading_in, R.anim.fading_out);

        ((GJJMainActivity) getActivity()).restoreFragment(3, fromTagname);
        fManager.popBackStack();

        break;

      case R.id.submit_feedback_btn:

        // Whitespace is stripped only for the emptiness check, so a message of only spaces counts
        // as missing. The text that is actually sent is read again, unstripped.
        String message = messageEdit.getText().toString().replaceAll("\\s*", "");

        String contactPhone = phoneEdit.getText().toString();
        String email = emailEdit.getText().toString();

        boolean isPhoneEmpty = TextUtils.isEmpty(contactPhone);
        boolean isEmailEmpty = TextUtils.isEmpty(email);

        boolean isContactValid = false;

        // Checks run in order. At least one of phone or email is required, then a non-empty
        // message. The entry then passes if either contact is valid. Otherwise a bad non-empty
        // email is reported before a bad non-empty phone. For example, a valid email with a
        // mistyped phone still passes.
        if (isPhoneEmpty && isEmailEmpty) {
          isContactValid = false;
          Toast.makeText(getActivity(), "联系电话和邮箱至少填写一项", Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(message)) {
          Toast.makeText(getActivity(), "留言为必填项", Toast.LENGTH_SHORT).show();
          isContactValid = false;
        } else {

          // Accepts 11 digits that begin with 13 plus any digit, 15 plus any digit except 4, or 18
          // plus 0 or 5 to 9. For example, 13812345678 matches as 13, 8 and eight more digits,
          // while 15412345678 fails at the 4.
          boolean isPhoneValid =
              Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$")
                  .matcher(contactPhone).matches();
          boolean isEmailValid = emailValidator.isValidEmail(email);

          if (isPhoneValid || isEmailValid) {
            isContactValid = true;
          } else if (!isEmailValid && !isEmailEmpty) {
            Toast.makeText(getActivity(), "电子邮箱有误", Toast.LENGTH_SHORT).show();
            isContactValid = false;
          } else if (!isPhoneValid && !isPhoneEmpty) {
            Toast.makeText(getActivity(), "联系电话格式有误", Toast.LENGTH_SHORT).show();
            isContactValid = false;
          } else {
            isContactValid = true;
          }
        }

        // Fields are read again from the views for sending. An empty name is replaced by the
        // anonymous string resource.
        FeedbackSubmitTask submitTask = new FeedbackSubmitTask(this);

        String messageText = messageEdit.getText().toString();
        String name = nameEdit.getText().toString();
        String mail = emailEdit.getText().toString();
        String phone = phoneEdit.getText().toString();

        if (isContactValid) {
          submitTask.execute(messageText,
              TextUtils.isEmpty(name) ? getString(R.string.anonymous) : name,
              mail,
              phone,
              feedbackType);
          // The form stays locked until the confirm button in showSuccessDialog unlocks it.
          setEditingEnabled(false);
        }
        break;

      default:
        break;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.feedback_layout, container, false);
    backButton = (Button) rootView.findViewById(R.id.feedback_backBut);
    backButton.setOnClickListener(this);

    nameEdit = (EditText) rootView.findViewById(R.id.feedback_name_edt);
    emailEdit = (EditText) rootView.findViewById(R.id.feedback_email_edt);
    phoneEdit = (EditText) rootView.findViewById(R.id.contact_phone_edt);

    messageEdit = (EditText) rootView.findViewById(R.id.feedback_msg_edt);
    submitButton = (Button) rootView.findViewById(R.id.submit_feedback_btn);
    submitButton.setOnClickListener(this);

    // The layout reports keyboard changes to this fragment and is tagged with the host activity's
    // keyboard id as a string.
    keyboardLayout = (KeyboardLayout) rootView.findViewById(R.id.feedback_kbdlayout);
    int keyboardId = hostActivity.getKeyboardId();
    keyboardLayout.setOnKeyboardStateListener(FeedBackFragment.this);
    keyboardLayout.setTag(String.valueOf(keyboardId));

    title = getString(R.string.feedback);

    return rootView;
  }

  @Override
  public void onPause() {
    super.onPause();

    adjustSoftInput();
  }

  @Override
  public void onStart() {
    // Resize mode is set before super.onStart(), so the layout shrinks above the keyboard while
    // this form is shown. onPause switches the window back to pan.
    getActivity().getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    super.onStart();
  }
}
