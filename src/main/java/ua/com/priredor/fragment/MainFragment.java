/*
 * Builds the home screen's tile menu and sends each tile tap to the host activity through
 * Callback.onItemSelected with a fixed entry key, so the host activity must implement Callback
 * because every tile listener casts getActivity() to it. The info and question icons open their
 * screens in place through MainActivity.showFragment on tablets, and as separate activities with a
 * slide transition on phones; the isTablet flag read in onCreate picks the path. A tour-guide
 * overlay points at the instruction tile until a boolean in default shared preferences is set.
 * Tapping that tile clears the overlay and sets the flag, so later views skip the guide.
 */
package ua.com.priredor.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import ua.com.priredor.PrireDorApp;
import ua.com.priredor.R;
import ua.com.priredor.activity.ContactActivity;
import ua.com.priredor.activity.InfoActivity;
import ua.com.priredor.activity.MainActivity;
import ua.com.priredor.fragment.contact.ConteinerContactFragment;
import ua.com.priredor.fragment.info.InfoFragment;
import ua.com.priredor.view.TileButton;
import ua.com.priredor.view.tourgide.Overlay;
import ua.com.priredor.view.tourgide.Pointer;
import ua.com.priredor.view.tourgide.ToolTip;
import ua.com.priredor.view.tourgide.TourGuide;

public class MainFragment extends Fragment {

    /**
     * Set only when setUserGuide starts a guide and null otherwise, which is why the instruction
     * tile's listener checks it before calling cleanUp.
     */
    private TourGuide mTourGuideHandler;
    private Tracker mTracker;

    /**
     * The host activity must implement this; it receives one of the ENTRY_ keys below when a tile
     * is tapped.
     */
    public interface Callback {
        void onItemSelected(String name);
    }

    /**
     * Keys passed to onItemSelected; the receiver has to compare against these exact strings,
     * including the hyphenated ENTRY_NEW_CALC.
     */
    public static final String ENTRY_CALENDAR_BUTTON = "calc_button";
    public static final String ENTRY_CONTACT_BUTTON = "contact_button";
    public static final String ENTRY_CREDIT_BUTTON = "credit_button";
    public static final String ENTRY_INSTRUCTION_BUTTON = "instruction_button";
    public static final String ENTRY_OFFER_BUTTON = "offer_button";
    public static final String ENTRY_PRICE_BUTTON = "price_button";
    public static final String ENTRY_SILO_BUTTON = "silo_button";
    public static final String ENTRY_NEW_CALC = "new-calc";

    /**
     * Preference key for the shown-guide flag; while it has never been written it reads as false,
     * so the guide appears on first run.
     */
    public static final String START_TUTORIAL_KEY = "TUTORIAL_KEY";

    /**
     * Comes from the R.bool.isTablet resource, so it follows the resource qualifiers of the
     * current configuration.
     */
    private boolean isTablet;

    private TileButton mPriceButton;
    private TileButton mOfferButton;
    private TileButton mContactButton;
    private TileButton mCreditButton;
    private TileButton mInstructionButton;
    private TileButton mSiloButton;
    private TileButton mCalendarButton;
    private TileButton mNewCalcButton;
    private ViewGroup mViewGroup;

    /**
     * Create new instance of MainFragment
     * @return MainFragment
     */
    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();

        // The bundle is empty and nothing in this class reads arguments, so an instance carries no
        // per-call state.
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read here so the flag is set before onCreateView attaches the listeners that branch on
        // it.
        isTablet = getResources().getBoolean(R.bool.isTablet);

        mTracker = ((PrireDorApp) getActivity().getApplication()).getDefaultTracker();
    }

    @Override
    public void onResume(){
        super.onResume();
        // The application may return no tracker; sending from onResume logs a screen view each
        // time the screen comes back to the foreground, not only on creation.
        if(mTracker != null){
            mTracker.setScreenName("Screen ~ Головний екран");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        ImageView info_image = view.findViewById(R.id.info_image);
        ImageView question_image = view.findViewById(R.id.question_image);

        info_image.setOnClickListener(clicked -> {
            // On phones InfoActivity is started and the slide animation replaces the default
            // transition; on tablets InfoFragment is shown inside MainActivity under its simple
            // class name as tag.
            if (!isTablet){
                Intent intent = new Intent(getContext(), InfoActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            } else {
                ((MainActivity)getActivity()).showFragment(new InfoFragment(),
                        false, true, InfoFragment.class.getSimpleName());
            }
        });

        // On tablets the feedback form is shown as a fragment in place, tagged with its container
        // type. On phones ContactActivity opens with the feedback container type as an extra.
        question_image.setOnClickListener(clicked -> {
            if (isTablet) {
                ((MainActivity)getActivity()).showFragment(
                        ConteinerContactFragment.newInstance(getString(R.string.contact_container_feedback), true),
                        false, true, getString(R.string.contact_container_feedback));
            } else {
                Intent intent = new Intent(getContext(), ContactActivity.class);
                intent.putExtra("contact_conteiner_type",
                        getString(R.string.contact_container_feedback));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        mPriceButton = view.findViewById(R.id.menu_button_price_and_tends);
        mOfferButton = view.findViewById(R.id.menu_button_agropackets);
        mContactButton = view.findViewById(R.id.menu_button_contacts);
        mCreditButton = view.findViewById(R.id.menu_button_credit);
        mInstructionButton = view.findViewById(R.id.menu_button_instruction);
        mSiloButton = view.findViewById(R.id.menu_button_elevators);
        mCalendarButton = view.findViewById(R.id.menu_button_calendar);
        mNewCalcButton = view.findViewById(R.id.menu_button_profit_calc);

        // Must run after mInstructionButton is looked up, because the guide is anchored to that
        // view with playOn.
        setUserGuide();

        mPriceButton.setOnClickListener(clicked -> ((Callback) getActivity()).onItemSelected(ENTRY_PRICE_BUTTON));

        mOfferButton.setOnClickListener(clicked -> ((Callback) getActivity()).onItemSelected(ENTRY_OFFER_BUTTON));

        mContactButton.setOnClickListener(clicked -> ((Callback) getActivity()).onItemSelected(ENTRY_CONTACT_BUTTON));

        mCreditButton.setOnClickListener(clicked -> ((Callback) getActivity()).onItemSelected(ENTRY_CREDIT_BUTTON));

        mSiloButton.setOnClickListener(clicked -> ((Callback) getActivity()).onItemSelected(ENTRY_SILO_BUTTON));

        mCalendarButton.setOnClickListener(clicked -> ((Callback) getActivity()).onItemSelected(ENTRY_CALENDAR_BUTTON));

        mNewCalcButton.setOnClickListener(clicked -> ((Callback) getActivity()).onItemSelected(ENTRY_NEW_CALC));

        mInstructionButton.setOnClickListener(clicked -> {
            // The overlay is removed before navigating so it does not stay over the next screen.
            if (mTourGuideHandler!=null) {
                mTourGuideHandler.cleanUp();
            }
            // The flag is written before onItemSelected, so when this fragment's view is created
            // again setUserGuide finds it true and shows nothing.
            setStartGuideShown(getActivity(), true);
            ((Callback) getActivity()).onItemSelected(ENTRY_INSTRUCTION_BUTTON);
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Method to show tooltip with animation for the instruction button until the guide has been shown
     */
    private void setUserGuide() {

        // The guide is built only while the stored flag is false.
        if (!isStartGuideShown(getContext())) {
            // the entering animation
            TranslateAnimation animation = new TranslateAnimation(0, 0, 200, 0);
            animation.setDuration(1000);
            animation.setFillAfter(true);
            animation.setInterpolator(new BounceInterpolator());

            // the TourGuide
            ToolTip toolTip = new ToolTip()
                    .setTitle("Почніть свою роботу\n з ADAMA Fin")
                    .setShadow(true)
                    .setGravity(Gravity.TOP)
                    .setEnterAnimation(animation);

            Overlay overlay = new Overlay()
                    .setBackgroundColor(Color.parseColor("#D8000000"))
                    .setStyle(Overlay.Style.RECTANGLE)
                    .setHoleRadius(450);

            //show tooltips
            mTourGuideHandler = TourGuide.init(getActivity()).with(TourGuide.Technique.CLICK)
                    .setPointer(new Pointer())
                    .setToolTip(toolTip)
                    .setOverlay(overlay)
                    .playOn(mInstructionButton);
        }
    }


    /**
     * commit() writes the value synchronously before returning; its success result is ignored.
     */
    public static void setStartGuideShown(Context context, boolean shown) {
        SharedPreferences appSharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putBoolean(START_TUTORIAL_KEY, shown).commit();
    }

    /**
     * Returns false when the key is absent, which is the first-run state that triggers the guide.
     */
    public static boolean isStartGuideShown(Context context) {
        SharedPreferences appSharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        return appSharedPrefs.getBoolean(START_TUTORIAL_KEY, false);
    }

}
