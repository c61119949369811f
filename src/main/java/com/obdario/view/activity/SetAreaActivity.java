/*
 * Provides a drill-down region picker that opens another copy of itself for each level: level 0
 * lists countries, level 1 the provinces of the passed country, and level 2 the cities of the
 * passed province. Every instance parses the citys.xml asset into a tree of Country objects, each
 * holding Province objects with lists of city names. The chosen Country and Province move between
 * instances as the serializable extras "region" and "province". A final pick sets result code 2
 * with "province" and "city" extras and finishes. Each parent forwards that result and finishes
 * too, so the whole stack closes together.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.model.entity.Country;
import com.obdario.model.entity.Province;
import com.obdario.http.XmlReader;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.LocationItem;
import com.ms.rensavio.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 地区选择
 */
public class SetAreaActivity extends BaseActivity implements View.OnClickListener {
    Button leftButton;
    Button rightButton;
    private ArrayList<Country> countries;
    /**
     * The initial 0 is always replaced in onCreate, where a missing extra yields 1.
     */
    private int level = 0;
    private ArrayList<String> cityNames = new ArrayList<String>();
    private ArrayList<Province> provinces = new ArrayList<Province>();
    private LinearLayout regionList;

    private Country selectedCountry;
    private Province selectedProvince;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.set_area_layout);

        // Binds the title buttons and regionList. It must run before the rows are built, because
        // addRegionItem adds each row to regionList.
        showNextGift();
        // Without a "level" extra the screen opens at the province list, and without "region" it
        // uses the first parsed country.
        level = getIntent().getIntExtra("level", 1);
        selectedCountry = (Country) getIntent().getSerializableExtra("region");
        selectedProvince = (Province) getIntent().getSerializableExtra("province");

        try {
            countries = loadCountries();
            if (selectedCountry == null) {
                selectedCountry = countries.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The first switch chooses the list for this level, and the second builds one row per
        // entry of that list.
        switch (level) {
            case 0:
                try {
                    countries = loadCountries();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                if (selectedCountry != null) {
                    provinces = selectedCountry.getProvinceArray();
                }
                break;
            case 2:
                if (selectedCountry != null && selectedProvince != null) {
                    cityNames = selectedProvince.getCityArray();
                }
                break;
            default:
                break;
        }

        switch (level) {
            case 0:
                for (int i = 0; i < countries.size(); i++) {
                    // Countries pass a null name because addRegionItem looks the country up by
                    // index in countries.
                    addRegionItem(level, i, null, null);
                }
                break;
            case 1:
                for (int i = 0; i < provinces.size(); i++) {
                    addRegionItem(level, i, provinces.get(i).getProvince(), provinces.get(i));
                }
                break;
            case 2:
                for (int i = 0; i < cityNames.size(); i++) {
                    addRegionItem(level, i, cityNames.get(i), null);
                }
                break;
            default:
                break;
        }
    }

    public void showNextGift() {
        leftButton = (Button) findViewById(R.id.button_left);
        rightButton = (Button) findViewById(R.id.button_right);
        TextView titleTextView = (TextView) findViewById(R.id.tv_title_center);

        regionList = (LinearLayout) findViewById(R.id.region_list);

        rightButton.setOnClickListener(SetAreaActivity.this);
        leftButton.setOnClickListener(SetAreaActivity.this);
    }

    /**
     * Builds one row and captures index, name and province for its click handler. The arrow icon
     * is hidden where no deeper level exists. The handler branches on the activity's level field,
     * which equals the level argument here.
     */
    private void addRegionItem(final int level, final int index, final String name, final Province province) {
        LocationItem item = new LocationItem(this);
        item.setGravity(Gravity.CENTER);
        switch (level) {
            case 0:
                Country country = countries.get(index);
                item.locationText.setText(country.getCountry());

                int _size = countries.size();
                break;
            case 1:
                // A province with no cities gets no arrow, and a tap on it returns at once instead
                // of opening level 2.
                if (!province.isThreeLevelEnable()) {
                    item.jumperIcon.setVisibility(View.INVISIBLE);
                }
                int size = provinces.size();
                item.locationText.setText(name);
                break;
            case 2:
                size = cityNames.size();
                item.jumperIcon.setVisibility(View.INVISIBLE);
                item.locationText.setText(name);
                break;
            default:
                break;
        }

        regionList.addView(item);

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SetAreaActivity.this, SetAreaActivity.class);
                switch (SetAreaActivity.this.level) {
                    case 0:
                        intent.putExtra("level", 1);
                        // selectedCountry is updated before it is sent, so the child receives the
                        // tapped country under request code 1.
                        selectedCountry = countries.get(index);
                        intent.putExtra("region", selectedCountry);
                        startActivityForResultAnimated(intent, 1);
                        break;
                    case 1:
                        if (province != null) {
                            if (province.isThreeLevelEnable()) {
                                intent.putExtra("level", 2);
                                intent.putExtra("region", selectedCountry);
                                // The province is taken from selectedCountry by the same index
                                // used for the row. This matches because provinces was filled from
                                // that same array.
                                intent.putExtra("province", selectedCountry.getProvinceArray().get(index));
                                startActivityForResultAnimated(intent, 2);

                            } else {
                                // For a province without cities, the country name goes in
                                // "province" and the province name in "city". For example, a
                                // country X and a province Y give province=X and city=Y.
                                String value = province.getProvince();
                                Intent data = new Intent(SetAreaActivity.this, UserBaseInfoActivity.class);
                                data.putExtra("province", selectedCountry.getCountry());
                                data.putExtra("city", value);
                                setResult(2, data);
                                finish();
                            }
                        }
                        break;
                    case 2:
                        // At level 2, the province name and the tapped city name are returned.
                        Intent data = new Intent(SetAreaActivity.this, UserBaseInfoActivity.class);
                        data.putExtra("province", selectedProvince.getProvince());
                        data.putExtra("city", name);
                        setResult(2, data);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_left:
                finish();
                break;
            case R.id.button_right:
                // Result code 1 returns an intent with no extras.
                setResult(1, new Intent(SetAreaActivity.this, UserBaseInfoActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 is forwarded to this activity's own caller. finish() then runs for
        // every child that returns, so backing out of a deeper level also closes this one.
        if (resultCode == 2) {
            this.setResult(2, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    /**
     * Walks the XML with three nested loops. The outer loop runs until the closing "countrys" tag.
     * Each "country" start tag gathers provinces until that country's end tag, and each "province"
     * start tag gathers cities until the next event named "province".
     */
    private ArrayList<Country> loadCountries() throws IOException {
        ArrayList<Country> countryArray = new ArrayList<Country>();
        InputStream is = null;
        // If the asset cannot be opened, the stack trace is printed and an empty list is returned.
        try {
            is = getAssets().open("citys.xml");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (is != null) {
            XmlReader xmlReader = new XmlReader(is);
            do {
                xmlReader.next();
                if (xmlReader.getEventType() == XmlPullParser.START_TAG
                        && xmlReader.getName().equals("country")) {
                    Country country = new Country();
                    String value = xmlReader.getAttributeValue("name");
                    country.setCountry(value);

                    ArrayList<Province> provinceArray = new ArrayList<Province>();

                    do {
                        xmlReader.next();
                        String tag = xmlReader.getName();
                        if (null != tag && xmlReader.getEventType() == XmlPullParser.START_TAG && tag.equals("province")) {
                            Province province = new Province();
                            value = xmlReader.getAttributeValue("name");
                            province.setProvince(value);

                            ArrayList<String> cityArray = new ArrayList<String>();

                            do {
                                xmlReader.next();
                                tag = xmlReader.getName();
                                if (null != tag && xmlReader.getEventType() == XmlPullParser.START_TAG && tag.equals("city")) {
                                    String lastStartTag = xmlReader.getName();

                                    StringBuffer sb = new StringBuffer("");
                                    int eventType = xmlReader.next();
                                    // Collects every TEXT event until the next event named "city",
                                    // which is the closing tag. For example, <city>Foo</city>
                                    // yields "Foo".
                                    while (!lastStartTag.equals(xmlReader.getName())) {
                                        if (eventType == XmlPullParser.TEXT) {
                                            sb.append(xmlReader.getText());
                                        }
                                        eventType = xmlReader.next();
                                    }
                                    String city = sb.toString();

                                    if (city != null) {
                                        // Any city found marks the province as three-level, which
                                        // enables its arrow and its drill-down to level 2.
                                        province.setThreeLevelEnable(true);
                                        cityArray.add(city);
                                    }
                                } else if (null != tag && tag.equals("province")) {
                                    break;
                                }
                            } while (true);

                            province.setCityArray(cityArray);
                            provinceArray.add(province);
                        } else if (null != tag && xmlReader.getEventType() == XmlPullParser.END_TAG
                                && tag.equals("country")) {
                            break;
                        }
                    } while (true);

                    country.setProvinceArray(provinceArray);
                    countryArray.add(country);
                }
            }
            // The outer loop stops only on the END_TAG of "countrys", so the root element's name
            // must match exactly.
            while (xmlReader.getEventType() != XmlPullParser.END_TAG
                    || !xmlReader.getName().equals("countrys"));
        }
        return countryArray;
    }
}
