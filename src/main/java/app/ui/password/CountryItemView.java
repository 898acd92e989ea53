/*
 * One row of the country list. It inflates a row layout into itself and keeps the header, section
 * title, country name and dial-code views, which the picker's adapter fills each time it binds the
 * row.
 */
package app.ui.password;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.live.momo520.R;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class CountryItemView extends AbsoluteLayout_V1 {
    /**
     * name and telCode hold the same strings the adapter writes into countryName and telCodeView.
     */
    public String name;
    public String telCode;
    /**
     * Shown only on the first row of a section and set to GONE otherwise.
     */
    public View header;
    public TextView sectionTitle;
    public TextView countryName;
    public TextView telCodeView;

    public CountryItemView(Context context) {
        super(context);
        APP application = (APP) APP.instance;
        View view;
        view = inflate(getContext(), R.layout.uid_tel_code_list, this);

        header = view.findViewById(R.id.HEADER);
        this.sectionTitle = view.findViewById(R.id.SECTION_TITLE);
        this.countryName = view.findViewById(R.id.COUNTRY_NAME_OBJ);
        this.telCodeView = view.findViewById(R.id.TEL_CODE_OBJ);
    }
}
