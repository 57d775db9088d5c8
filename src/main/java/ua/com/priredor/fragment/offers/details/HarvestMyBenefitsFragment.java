/*
 * Shows six benefit charts filled from fixed monthly values, under a custom toolbar whose back
 * arrow defers to the activity. onCreateView looks up the chart views and installs the toolbar as
 * the support action bar. onViewCreated then fills the six data lists and hands each one to its
 * chart, recoloring the circles on five of the six. The question menu item launches
 * ContactActivity with a container-type extra and a slide transition.
 */
package ua.com.priredor.fragment.offers.details;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import ua.com.priredor.R;
import ua.com.priredor.activity.ContactActivity;
import ua.com.priredor.view.HarvestBenefitsView;

public class HarvestMyBenefitsFragment extends Fragment {

    private Toolbar toolbar;

    /**
     * Crop, corn and oil each have a first and a second chart, each paired with the data list of
     * the same prefix below.
     */
    private HarvestBenefitsView cropFirstChartView;
    private HarvestBenefitsView cropSecondChartView;
    private HarvestBenefitsView cornFirstChartView;
    private HarvestBenefitsView cornSecondChartView;
    private HarvestBenefitsView oilFirstChartView;
    private HarvestBenefitsView oilSecondChartView;

    /**
     * These lists belong to the fragment instance rather than its view, and are filled in
     * addDataToCharts.
     */
    private final List<HarvestBenefitsView.BonusChartData> cropFirstChartData = new ArrayList<>();
    private final List<HarvestBenefitsView.BonusChartData> cropSecondChartData = new ArrayList<>();
    private final List<HarvestBenefitsView.BonusChartData> cornFirstChartData = new ArrayList<>();
    private final List<HarvestBenefitsView.BonusChartData> cornSecondChartData = new ArrayList<>();
    private final List<HarvestBenefitsView.BonusChartData> oilFirstChartData = new ArrayList<>();
    private final List<HarvestBenefitsView.BonusChartData> oilSecondChartData = new ArrayList<>();

    public HarvestMyBenefitsFragment() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the question item is inflated and its clicks reach onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_my_harvest_benefits, container, false);

        cropFirstChartView = view.findViewById(R.id.crop_first_chart);
        cropSecondChartView = view.findViewById(R.id.crop_second_chart);
        cornFirstChartView = view.findViewById(R.id.corn_first_chart);
        cornSecondChartView = view.findViewById(R.id.corn_second_chart);
        oilFirstChartView = view.findViewById(R.id.oil_first_chart);
        oilSecondChartView = view.findViewById(R.id.oil_second_chart);
        // The toolbar is installed as the support action bar here, before the view is returned,
        // rather than in onViewCreated.
        toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The back arrow always delegates straight to the activity's back handling.
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        // Runs after onCreateView, so every chart view field is already assigned.
        addDataToCharts();
    }

    /**
     * Appends entries in month order, then passes each list to its chart; each BonusChartData
     * pairs a value with a month label, and in every series values never rise from one month to
     * the next, e.g. 400, 400, 300, 250, 150.
     */
    private void addDataToCharts() {
        // FIRST DOT
        cropFirstChartData.add(new HarvestBenefitsView.BonusChartData(400, "липень"));
        cropFirstChartData.add(new HarvestBenefitsView.BonusChartData(400, "серпень"));
        cropFirstChartData.add(new HarvestBenefitsView.BonusChartData(300, "вересень"));
        cropFirstChartData.add(new HarvestBenefitsView.BonusChartData(250, "жовтень"));
        cropFirstChartData.add(new HarvestBenefitsView.BonusChartData(150, "листопад"));

        // SECOND DOT

        cropSecondChartData.add(new HarvestBenefitsView.BonusChartData(300, "липень"));
        // In every month this series is below the first crop series, by 100, 100, 50, 50 and 50.
        cropSecondChartData.add(new HarvestBenefitsView.BonusChartData(300, "серпень"));
        cropSecondChartData.add(new HarvestBenefitsView.BonusChartData(250, "вересень"));
        cropSecondChartData.add(new HarvestBenefitsView.BonusChartData(200, "жовтень"));
        cropSecondChartData.add(new HarvestBenefitsView.BonusChartData(100, "листопад"));

        // THIRD DOT

        cornFirstChartData.add(new HarvestBenefitsView.BonusChartData(350, "вересень"));
        // The corn series use only the last three month labels of the crop series, so these charts
        // get three entries instead of five.
        cornFirstChartData.add(new HarvestBenefitsView.BonusChartData(350, "жовтень"));
        cornFirstChartData.add(new HarvestBenefitsView.BonusChartData(300, "листопад"));

        // FORTH DOT

        cornSecondChartData.add(new HarvestBenefitsView.BonusChartData(250, "вересень"));
        cornSecondChartData.add(new HarvestBenefitsView.BonusChartData(250, "жовтень"));
        cornSecondChartData.add(new HarvestBenefitsView.BonusChartData(200, "листопад"));

        // FIFTH DOT

        oilFirstChartData.add(new HarvestBenefitsView.BonusChartData(1250, "липень"));
        // Oil values are the largest here, falling from 1250 to 650 across five months.
        oilFirstChartData.add(new HarvestBenefitsView.BonusChartData(1150, "серпень"));
        oilFirstChartData.add(new HarvestBenefitsView.BonusChartData(950, "вересень"));
        oilFirstChartData.add(new HarvestBenefitsView.BonusChartData(800, "жовтень"));
        oilFirstChartData.add(new HarvestBenefitsView.BonusChartData(650, "листопад"));

        // SIXTH DOT

        oilSecondChartData.add(new HarvestBenefitsView.BonusChartData(950, "липень"));
        // Each value is 150 to 300 below the first oil series for the same month, e.g. 1250 minus
        // 950 gives 300.
        oilSecondChartData.add(new HarvestBenefitsView.BonusChartData(850, "серпень"));
        oilSecondChartData.add(new HarvestBenefitsView.BonusChartData(700, "вересень"));
        oilSecondChartData.add(new HarvestBenefitsView.BonusChartData(600, "жовтень"));
        oilSecondChartData.add(new HarvestBenefitsView.BonusChartData(500, "листопад"));

        cropFirstChartView.setChartData(cropFirstChartData);
        cropSecondChartView.setChartData(cropSecondChartData);
        // Color.parseColor turns the #RRGGBB string into an int color; five charts get it, while
        // cropFirstChartView keeps its default circle color.
        cropSecondChartView.setCircleColor(Color.parseColor("#f5b317"));
        cornFirstChartView.setChartData(cornFirstChartData);
        cornSecondChartView.setChartData(cornSecondChartData);
        cornFirstChartView.setCircleColor(Color.parseColor("#f5b317"));
        cornSecondChartView.setCircleColor(Color.parseColor("#f5b317"));
        oilFirstChartView.setChartData(oilFirstChartData);
        oilSecondChartView.setChartData(oilSecondChartData);
        oilFirstChartView.setCircleColor(Color.parseColor("#f5b317"));
        oilSecondChartView.setCircleColor(Color.parseColor("#f5b317"));
    }

    private void onContactsClicked() {
        // Contacts open as a separate activity, with the container type passed as a string
        // resource under the "contact_conteiner_type" key.
        Intent intent = new Intent(getContext(), ContactActivity.class);
        intent.putExtra("contact_conteiner_type", getString(R.string.contact_container_contact));
        startActivity(intent);
        // Called right after startActivity so these slide animations replace the default
        // transition for this launch.
        getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the question item is handled; any other item falls through to the default handling.
        if (item.getItemId() == R.id.action_question) {
            onContactsClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clears items left by the activity or earlier fragments before inflating this screen's
        // menu.
        menu.clear();
        inflater.inflate(R.menu.menu_offers_details, menu);
    }
}
