/*
 * Shows a market forecast table for one culture, read from the local database, inside a full-width
 * dialog. newInstance stores the culture name, and onCreate reads it and fetches the analytics
 * tracker. onCreateDialog queries the forecast, min/max and futures rows for that culture and
 * hands them to a ForecastTableAdapter bound to a TableFixHeaders view. onResume sizes the window
 * and reports a screen view. The class extends the platform android.app.DialogFragment rather than
 * the androidx one.
 */
package ua.com.priredor.fragment.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import timber.log.Timber;

import ua.com.priredor.PrireDorApp;
import ua.com.priredor.R;
import ua.com.priredor.adapter.ForecastTableAdapter;
import ua.com.priredor.adapter.table.BaseTableAdapter;
import ua.com.priredor.adapter.table.TableFixHeaders;
import ua.com.priredor.data.model.Futures;
import ua.com.priredor.data.model.Futures_Table;
import ua.com.priredor.data.model.SinapiForecast;
import ua.com.priredor.data.model.SinapiForecastMinMax;
import ua.com.priredor.data.model.SinapiForecastMinMax_Table;
import ua.com.priredor.data.model.SinapiForecast_Table;

public class ForecastBankDialog extends DialogFragment {

  private static final String KEY_CULTURE_DIALOG = "culture_symbol_dialog";
  private ImageButton mDismissDialog;
  private TableFixHeaders mTableFixHeaders;
  private TextView mDateText;
  private String mCultureName;
  /**
   * The default tracker taken from PrireDorApp; onResume sends hits only when it is non-null.
   */
  private Tracker mTracker;

  public static ForecastBankDialog newInstance(String cultureName) {
    ForecastBankDialog dialog = new ForecastBankDialog();
    Bundle args = new Bundle();
    args.putString(KEY_CULTURE_DIALOG, cultureName);
    Timber.v(cultureName);
    dialog.setArguments(args);
    return dialog;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The host activity's application must be PrireDorApp, or this cast throws.
    PrireDorApp application = (PrireDorApp) getActivity().getApplication();
    mTracker = application.getDefaultTracker();
    Bundle args = getArguments();
    if (args != null) {
      mCultureName = args.getString(KEY_CULTURE_DIALOG);
    }
  }

  /**
   * Asks for the soft keyboard to be shown when the dialog window takes focus.
   */
  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Window window = getDialog().getWindow();
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override public void onResume() {
    // The width is forced to match the parent before super.onResume, so the dialog appears at full
    // width.
    ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
    super.onResume();
    if (mTracker != null) {
      // Each resume counts as one screen view under this fixed screen name.
      mTracker.setScreenName("Dialog ~ Прогноз ринку");
      mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {

    AlertDialog.Builder builder =
        new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);

    // Get the layout inflater
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View dialogView = inflater.inflate(R.layout.dialog_forecast, null);
    mDismissDialog = dialogView.findViewById(R.id.dialog_dismiss_button);
    mDateText = dialogView.findViewById(R.id.info_date_dialog);
    mTableFixHeaders = dialogView.findViewById(R.id.table);

    BaseTableAdapter adapter;
    // Every query runs synchronously on the thread that builds the dialog and is filtered by
    // mCultureName.
    List<SinapiForecastMinMax> allForecastMinMax = SQLite.select()
        .from(SinapiForecastMinMax.class)
        .where(SinapiForecastMinMax_Table.culture.is(mCultureName))
        .queryList();
    // Only rows of type 0 are taken, and the Maximum, Minimum and Consensus rows are excluded, so
    // the consensus and maximum rows reach the adapter only through the separate lookups below.
    List<SinapiForecast> allForecast = SQLite.select()
        .from(SinapiForecast.class)
        .where(SinapiForecast_Table.culture.is(mCultureName))
        .and(SinapiForecast_Table.type.is(0))
        .and(SinapiForecast_Table.name.isNot("Maximum"))
        .and(SinapiForecast_Table.name.isNot("Minimum"))
        .and(SinapiForecast_Table.name.isNot("Consensus"))
        .queryList();
    // querySingle yields one matching row, or null when none matches, and the adapter receives
    // whatever comes back.
    SinapiForecast consensus = SQLite.select()
        .from(SinapiForecast.class)
        .where(SinapiForecast_Table.culture.is(mCultureName))
        .and(SinapiForecast_Table.name.is("Consensus"))
        .querySingle();
    SinapiForecast maximum = SQLite.select()
        .from(SinapiForecast.class)
        .where(SinapiForecast_Table.culture.is(mCultureName))
        .and(SinapiForecast_Table.name.is("Maximum"))
        .querySingle();

    Futures futures = SQLite.select()
        .from(Futures.class)
        .where(Futures_Table.culture.is(mCultureName))
        .querySingle();
    // The date of the last data update, stored under this preference key. When it was never set,
    // the label shows only the prefix "від ".
    String preferenceUpdate =
        PreferenceManager.getDefaultSharedPreferences(getActivity())
            .getString("lastUpdatedate_", "");

    mDateText.setText("від " + preferenceUpdate);
    adapter =
        new ForecastTableAdapter(allForecast, maximum, consensus, allForecastMinMax, futures,
            getActivity());
    mTableFixHeaders.setAdapter(adapter);
    // Calling notifyDataSetChanged after setAdapter makes the table read the data just passed in.
    adapter.notifyDataSetChanged();

    mDismissDialog.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });
    builder.setView(dialogView);
    return builder.create();
  }
}
