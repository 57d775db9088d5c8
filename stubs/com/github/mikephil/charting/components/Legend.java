// Stand-in for MPAndroidChart's Legend (library not served by any registry here): only its settings are kept.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
