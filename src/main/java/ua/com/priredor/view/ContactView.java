/*
 * Shows a contact's name, phone, email and regions taken from XML attributes, and turns taps on
 * the phone and email texts into dialer and mail intents. Only the two-argument constructor
 * inflates `view_custom_contact`, reads the attributes and wires the taps. `onFinishInflate` then
 * copies the values into the texts. The one- and three-argument constructors leave every text view
 * field null.
 */
package ua.com.priredor.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ua.com.priredor.R;

public class ContactView extends LinearLayout {

    private TextView mTextViewName;
    private TextView mTextViewPhone;
    private TextView mTextViewEmail;
    private TextView mTextViewRegions;

    private String mName;
    private String mPhone;
    private String mEmail;
    private String mRegions;

    public ContactView(Context context) {
        super(context);
    }

    public ContactView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ContactView);
        mName = a.getString(R.styleable.ContactView_name);
        mPhone = a.getString(R.styleable.ContactView_phone);
        mEmail = a.getString(R.styleable.ContactView_email);
        mRegions = a.getString(R.styleable.ContactView_regions);
        a.recycle();

        init();

        // `ACTION_SENDTO` with a "mailto:" URI addresses the message to `mEmail`. An
        // `ActivityNotFoundException` from `startActivity` is caught and shown as a short toast.
        mTextViewEmail.setOnClickListener(view -> {
            final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:" + mEmail));
            try {
                context.startActivity(Intent.createChooser(emailIntent, "Send email using..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, "No email clients installed.", Toast.LENGTH_SHORT).show();
            }
        });

        // `ACTION_DIAL` opens the dialer with the number filled in and places no call. Both
        // handlers use the attribute values captured at construction, not the current text of the
        // views.
        mTextViewPhone.setOnClickListener(view -> {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + mPhone));
                    try {
                        context.startActivity(Intent.createChooser(intent, "Call using..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(context, "No call clients installed.", Toast.LENGTH_SHORT).show();
                    }
                }

        );



    }

    public ContactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    private void init() {
        inflate(getContext(), R.layout.view_custom_contact, this);

        mTextViewName = findViewById(R.id.text_view_contact_name);
        mTextViewPhone = findViewById(R.id.text_view_contact_phone);
        mTextViewEmail = findViewById(R.id.text_view_contact_email);
        mTextViewRegions = findViewById(R.id.text_view_contact_regions);
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTextViewName.setText(mName);
        mTextViewPhone.setText(mPhone);
        mTextViewEmail.setText(mEmail);

        // A null, empty or whitespace-only value such as "  " hides the regions text with `GONE`,
        // so it takes no space.
        if (mRegions == null || mRegions.trim().isEmpty()){
            mTextViewRegions.setVisibility(GONE);
        }else{
            mTextViewRegions.setText(mRegions);
        }
    }
}
