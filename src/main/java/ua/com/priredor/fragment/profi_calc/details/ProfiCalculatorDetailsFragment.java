/*
 * Shows one calculation result for a chosen culture and lets the user save it as a PNG and share
 * it. newInstance packs both parcelable models into the arguments. onCreateView reads them back
 * and builds the number format, then onViewCreated fills the views through setupUi and wires the
 * two buttons and the toolbar. The screenshot button renders the scroll view's content into a
 * bitmap and writes it through MediaStore on Android Q and later, or to a folder on external
 * storage before that. It then opens a share chooser for the resulting uri; on older versions a
 * missing write permission stops the attempt, and granting it starts the screenshot over.
 */
package ua.com.priredor.fragment.profi_calc.details;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import ua.com.priredor.R;
import ua.com.priredor.data.model.Currency;
import ua.com.priredor.data.model.profi_calc.CalculationResultModel;
import ua.com.priredor.data.model.profi_calc.CultureModel;
import ua.com.priredor.navigation.ProfiCaclculatorNavigation;
import ua.com.priredor.util.DateUtils;

/**
 * Fragment which responsible for fully detailed information about user's calculation selected product.
 */
public class ProfiCalculatorDetailsFragment extends Fragment {

    /**
     * Request code passed to requestPermissions before Android Q; onRequestPermissionsResult only
     * acts on results that carry this same code.
     */
    private static final int WRITE_EXT_STORAGE_PERM_CODE = 51984;

    /**
     * Value which represents key to retrieve {@link CalculationResultModel} from arguments.
     */
    private final static String CALCULATION_RESULT_KEY = "calculation-result";

    /**
     * Value which represents key to retrieve {@link CultureModel} from arguments.
     */
    private final static String CULTURE_KEY = "culture-key";

    private ImageView buttonMakeScreenShot;

    /**
     * Built in onCreateView, before onViewCreated calls setupUi, and shared by every numeric value
     * on the screen.
     */
    private DecimalFormat decimalFormat;

    private Button buttonSendRequest;

    private TextView priceDiffLabel;

    private TextView priceDiffValue;

    private TextView priceDiscountCurrencyLabel;

    private TextView priceDiscountCurrencyValue;

    private TextView priceDiscountValue;

    private TextView cultureValue;

    private TextView sellAmountLabel;

    private TextView sellAmountValue;

    private TextView participationAmountLabel;

    private TextView participationAmountValue;

    private TextView startDateValue;

    private TextView endDateValue;

    private TextView exchangeRateValue;

    private TextView startPriceLabel;

    private TextView startPriceValue;

    private TextView endPriceLabel;

    private TextView endPriceValue;

    private TextView capacityLabel;

    private TextView capacityValue;

    private TextView equivalentValue;

    private TextView exchangeRateLabel;

    /**
     * Result container view where all calculations results are displayed.
     */
    private ScrollView resultContainerView;

    /**
     * Calculation result model which will contain all necessary calculations results.
     */
    private CalculationResultModel calculationResultModel;

    /**
     * Selected culture model for which additional information should be displayed.
     */
    private CultureModel cultureModel;

    /**
     * Toolbar which is set as the activity's support action bar.
     */
    private Toolbar toolbar;

    /**
     * Interface to navigate to contacts screen.
     */
    private ProfiCaclculatorNavigation profiCaclculatorNavigation;

    /**
     * Create new instance for this {@link ProfiCalculatorDetailsFragment}.
     *
     * @param calculationResultModel Calculation result model which will be passed to this screen and later be used to
     *                               display required information.
     * @param cultureModel           Current selected culture model.
     */
    public static ProfiCalculatorDetailsFragment newInstance(CalculationResultModel calculationResultModel,
                                                             CultureModel cultureModel) {
        // The models travel in the arguments Bundle rather than through a constructor, so they can
        // be read back in onCreateView.
        ProfiCalculatorDetailsFragment profiCalculatorDetailsFragment = new ProfiCalculatorDetailsFragment();

        Bundle args = new Bundle();
        args.putParcelable(CALCULATION_RESULT_KEY, calculationResultModel);
        args.putParcelable(CULTURE_KEY, cultureModel);
        profiCalculatorDetailsFragment.setArguments(args);

        return profiCalculatorDetailsFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host is kept only if it implements the navigation interface; otherwise the
        // send-request button does nothing.
        if (context instanceof ProfiCaclculatorNavigation) {
            profiCaclculatorNavigation = (ProfiCaclculatorNavigation) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate layout and init views.
        View view = inflater.inflate(R.layout.fragment_profi_details_calculator, container, false);

        initializeUi(view);

        // Retrieve calculation result model from arguments.
        this.calculationResultModel = getArguments().getParcelable(CALCULATION_RESULT_KEY);
        // Requires the fragment to be created through newInstance: with no arguments
        // getArguments() is null and this step fails.
        this.cultureModel = getArguments().getParcelable(CULTURE_KEY);

        // Grouping uses a space and the decimal separator is always a dot, so the output does not
        // depend on the device locale.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.UK);
        symbols.setGroupingSeparator(' ');
        symbols.setDecimalSeparator('.');

        // Fraction digits are optional, up to three, so 1234567.5 prints as "1 234 567.5" and 12.0
        // as "12".
        decimalFormat = new DecimalFormat("#,###.###", symbols);
        decimalFormat.setGroupingSize(3);
        decimalFormat.setGroupingUsed(true);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Labels are always built for USD here, whatever the culture's own currency is.
        setupUi(Currency.USD, calculationResultModel, cultureModel);

        buttonMakeScreenShot.setOnClickListener((View v) -> makeScreenShot());

        buttonSendRequest.setOnClickListener((View v) -> {
            if (profiCaclculatorNavigation != null) {
                profiCaclculatorNavigation.navigateToContacts(getString(R.string.contact_container_feedback));
            }
        });

        ((AppCompatActivity) (getActivity())).setSupportActionBar(toolbar);
        ((AppCompatActivity) (getActivity())).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) (getActivity())).getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Initialize all available views inside of passed view.
     *
     * @param view View with all views layouts. Will be used to find and initialize existing views.
     */
    private void initializeUi(View view) {
        priceDiffLabel = view.findViewById(R.id.price_diff_label);
        priceDiffValue = view.findViewById(R.id.price_diff_value);

        priceDiscountCurrencyLabel = view.findViewById(R.id.price_discount_currency_label);
        priceDiscountCurrencyValue = view.findViewById(R.id.price_discount_currency_value);

        priceDiscountValue = view.findViewById(R.id.price_discount_value);

        cultureValue = view.findViewById(R.id.culture_value);

        sellAmountLabel = view.findViewById(R.id.sell_amount_label);
        sellAmountValue = view.findViewById(R.id.sell_amount_value);

        participationAmountLabel = view.findViewById(R.id.participation_amount_label);
        participationAmountValue = view.findViewById(R.id.participation_amount_value);

        startDateValue = view.findViewById(R.id.start_date_value);
        endDateValue = view.findViewById(R.id.end_date_value);

        exchangeRateValue = view.findViewById(R.id.exchange_rate_value);
        startPriceLabel = view.findViewById(R.id.start_price_label);
        startPriceValue = view.findViewById(R.id.start_price_value);

        endPriceLabel = view.findViewById(R.id.end_price_label);
        endPriceValue = view.findViewById(R.id.end_price_value);

        capacityLabel = view.findViewById(R.id.capacity_label);
        capacityValue = view.findViewById(R.id.capacity_value);

        equivalentValue = view.findViewById(R.id.equivalent_value);

        resultContainerView = view.findViewById(R.id.result_container_view);

        buttonMakeScreenShot = view.findViewById(R.id.button_make_screenshot);

        buttonSendRequest = view.findViewById(R.id.button_send_request);

        exchangeRateLabel = view.findViewById(R.id.exchange_rate_label);

        toolbar = view.findViewById(R.id.toolbar);
    }

    /**
     * Display all user's profi calculation detailed information.
     *
     * @param resultModel Calculation result model which will be passed to this screen and later be used to display
     *                    required information.
     */
    private void setupUi(Currency currency, CalculationResultModel resultModel, CultureModel cultureModel) {
        // Header value.
        priceDiffLabel.setText(getString(R.string.profi_calc_details_diff_label, currency) + "%");
        priceDiscountCurrencyLabel.setText(getString(R.string.profi_calc_details_discount_pdv_label, currency));
        sellAmountLabel.setText(getString(R.string.profi_calculator_sell_products_label, currency));
        participationAmountLabel.setText(getString(R.string.profi_calc_details_participation_amount_label, currency));
        // Culture id 1 gets its own pair of start and end price label strings; every other id uses
        // the general pair.
        if (cultureModel.getId() == 1) {
            startPriceLabel.setText(getString(R.string.profi_calc_details_chicago_start_price_label, currency));
            endPriceLabel.setText(getString(R.string.profi_calc_details_chicago_end_price_label, currency));
        } else {
            startPriceLabel.setText(getString(R.string.profi_calc_details_start_price_label, currency));
            endPriceLabel.setText(getString(R.string.profi_calc_details_end_price_label, currency));
        }
        capacityLabel.setText(getString(R.string.profi_calc_details_capacity_label, currency));

        // Main values.
        priceDiffValue.setText(decimalFormat.format(resultModel.getProductPriceChange()));
        priceDiscountValue.setText(decimalFormat.format(resultModel.getDiscountWithVat()));
        priceDiscountCurrencyValue.setText(decimalFormat.format(resultModel.getDiscountWithVatUsd()));
        cultureValue.setText(cultureModel.getName());
        sellAmountValue.setText(decimalFormat.format(resultModel.getSummSalePdv()));
        participationAmountValue.setText(decimalFormat.format(resultModel.getSummRequestPdv()));

        // The model's dates are multiplied by 1000 to get the milliseconds DateUtils receives, so
        // 1,600,000,000 becomes 1,600,000,000,000. The L suffix keeps the product in long
        // arithmetic.
        startDateValue.setText(DateUtils.convertToString(resultModel.getStartDate() * 1000L));
        endDateValue.setText(DateUtils.convertToString(resultModel.getEndDate() * 1000L));

        startPriceValue.setText(decimalFormat.format(resultModel.getStartPrice()));
        endPriceValue.setText(decimalFormat.format(resultModel.getEndPrice()));
        capacityValue.setText(decimalFormat.format(resultModel.getVolumeProfi()));
        equivalentValue.setText(decimalFormat.format(resultModel.getEquivalent()));

        // A currency code the enum does not know gives null, which is shown as USD.
        Currency cultureCurrency = Currency.getCurrencyOrNull(cultureModel.getCurrency());
        // USD and UAH both show getCourseUsd with the plain label, while EUR shows getCrossCourse
        // with the EUR label. Any other enum value leaves the exchange rate views as they were
        // laid out.
        switch (cultureCurrency == null ? Currency.USD : cultureCurrency) {
            case USD:
            case UAH:
                exchangeRateLabel.setText(getString(R.string.profi_calc_details_exchange_rate));
                exchangeRateValue.setText(decimalFormat.format(resultModel.getCourseUsd()));
                break;
            case EUR:
                exchangeRateLabel.setText(getString(R.string.profi_calc_details_exchange_rate_eur));
                exchangeRateValue.setText(decimalFormat.format(resultModel.getCrossCourse()));
                break;
        }
    }

    /**
     * Make screen shot of currently displayed results and show user share image chooser.
     */
    private void makeScreenShot() {
        // Get content view inside parent scroll view.
        View contentView = resultContainerView.getChildAt(0);
        // An empty scroll view has nothing to capture, so the method returns without saving or
        // sharing.
        if (contentView == null) {
            return;
        }
        // Create bitmap which will represent screen shot.
        Bitmap bitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Check if content view has background drawable.
        Drawable backgroundDrawable = contentView.getBackground();
        // The canvas is filled first, so areas the views leave transparent come out as the
        // background or as white in the PNG.
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        // Draw result container view into canvas with its children.
        resultContainerView.draw(canvas);

        saveScreenShotToGallery(bitmap);
    }

    private void saveScreenShotToGallery(Bitmap bitmap) {
        // Shared base values hold the MIME type and dates; each branch below adds the fields it
        // needs.
        ContentValues contentValues = contentValues();

        // From Android Q the image goes through MediaStore under Pictures/PrireDor, so no storage
        // permission is requested on this path. IS_PENDING keeps the row hidden from other apps
        // until the PNG bytes are written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/PrireDor");
            contentValues.put(MediaStore.Images.Media.IS_PENDING, true);

            try {
                // Insert empty image.
                final Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        contentValues);
                // If the insert returns no uri, the method ends without writing, sharing or
                // showing a message.
                if (uri != null) {
                    final OutputStream stream = getContext().getContentResolver().openOutputStream(uri);
                    saveImageToStream(bitmap, stream);

                    // Clearing IS_PENDING after the bytes are written publishes the image, and
                    // only then is it shared.
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, false);
                    getContext().getContentResolver().update(uri, contentValues, null, null);
                    startShareFileIntent(uri);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showSnackBar(e.getMessage());
            }
        } else {
            File imagesDirectory = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "PrireDor");

            // Without the permission the request is sent and this call ends;
            // onRequestPermissionsResult runs makeScreenShot again once it is granted.
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WRITE_EXT_STORAGE_PERM_CODE);
                return;
            } else if (!imagesDirectory.exists()) {
                if (!imagesDirectory.mkdirs()) {
                    showSnackBar("Cannot create directory for images");
                    return;
                }
            }

            // The name is a millisecond timestamp. createNewFile is only tried when no file with
            // that name exists, and FileOutputStream then writes into it.
            final String fileName = System.currentTimeMillis() + ".png";
            final File fileImage = new File(imagesDirectory, fileName);

            try {
                if (!fileImage.exists()) {
                    if (!fileImage.createNewFile()) {
                        showSnackBar("Cannot create file for image");
                        return;
                    }
                }

                final OutputStream stream = new FileOutputStream(fileImage);
                saveImageToStream(bitmap, stream);

                // Before Q the file is written first; inserting its absolute path as DATA adds it
                // to the gallery and yields the uri that is shared.
                contentValues.put(MediaStore.Images.Media.TITLE, "PrireDor");
                contentValues.put(MediaStore.Images.Media.DESCRIPTION, "PrireDor");
                contentValues.put(MediaStore.Images.Media.DATA, fileImage.getAbsolutePath());

                Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        contentValues);
                startShareFileIntent(uri);
            } catch (Exception e) {
                e.printStackTrace();
                showSnackBar(e.getMessage());
            }
        }
    }

    /**
     * Start chooser to share file.
     *
     * @param fileUri Uri to file with which user want to interact.
     */
    private void startShareFileIntent(Uri fileUri) {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The read grant lets the chosen app open the content uri without holding storage
        // permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The MIME type is looked up from the content resolver for this uri, for example image/png
        // for a row inserted with that type.
        intent.setDataAndType(fileUri, getActivity().getContentResolver().getType(fileUri));
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.resolveActivity(getActivity().getPackageManager());

        startActivity(Intent.createChooser(intent, "Choose an app"));
    }

    /**
     * Start chooser to share file.
     *
     * @param file File with which user want to interact.
     */
    private void startShareFileIntent(File file) {
        final Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(file), getActivity().getContentResolver().getType(Uri.fromFile(file)));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.resolveActivity(getActivity().getPackageManager());

        startActivity(Intent.createChooser(intent, "Choose an app"));
    }

    /**
     * A null stream is skipped without any message, and the caller goes on as if nothing was
     * written.
     */
    private void saveImageToStream(Bitmap bitmap, OutputStream outputStream) throws IOException {
        if (outputStream != null) {
            try {
                // PNG is lossless, so Android ignores the quality argument of 100 for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                // The stream is closed here, after compressing, so the caller must not write to it
                // again.
                outputStream.close();
                // Shown before the caller clears IS_PENDING or inserts the gallery row, so it
                // appears before the share chooser opens.
                showSnackBar("Image successfully saved in gallery");
            } catch (Exception e) {
                // Passed on, so the caller shows the error instead of sharing a broken image.
                e.printStackTrace();
                throw e;
            }
        }
    }

    private ContentValues contentValues() {
        final ContentValues contentValues = new ContentValues();

        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // DATE_ADDED is stored in seconds (1,700,000,000,000 ms becomes 1,700,000,000), while
        // DATE_TAKEN below keeps milliseconds.
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        }

        return contentValues;
    }

    private void showSnackBar(String message) {
        // Does nothing when the fragment has no view, for example once the view has been
        // destroyed.
        if (getView() != null) {
            Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array or another request code is ignored. Only index 0 is read because a
        // single permission is requested.
        if (grantResults.length <= 0 || requestCode != WRITE_EXT_STORAGE_PERM_CODE) {
            return;
        }

        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The screenshot is taken again from the current views rather than from the earlier
            // bitmap, which was dropped when the permission was requested.
            makeScreenShot();
        } else {
            showSnackBar("Write external storage permission is not granted!");
        }
    }
}
