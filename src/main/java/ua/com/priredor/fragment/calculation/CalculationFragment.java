package ua.com.priredor.fragment.calculation;

import androidx.fragment.app.Fragment;

/**
 * Only its name is used: it tags the forecast screen on the tablet back stack.
 */
public class CalculationFragment extends Fragment {
}
