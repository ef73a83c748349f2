/*
 * Builds one flat city list: the located city first when known, then the domestic and overseas
 * lists, both with any entry matching the located city's id dropped. Picking a row stores that
 * city as selected in SessionManager, announces the change on the EventBus and closes the screen.
 * The adapter and the click handler both index the same list, so rows and positions always match.
 */
package com.obdavex.app.wqhouse.ui.home.city;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.entity.CityEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * City picker: the located city first, then the domestic and the overseas city lists that start-up
 * stored in SessionManager. A tap makes that city the selected one, posts "CITY_CHANGE" so the
 * lists reload, and closes the screen.
 */
public class CityActivity extends BaseActivity {

    /**
     * Filled once in onCreate and only read after that.
     */
    private List<CityEntityWrapper.CityEntity> cities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        ListView listView = (ListView) findViewById(R.id.listView);
        TextView currentText = (TextView) findViewById(R.id.txtCurrentCity);

        titleBar.setTitle("选择城市");
        // Shows the selected city as it stands when the screen opens.
        ViewHelper.setTextSafe(currentText, "当前城市：" + SessionManager.getInstance().getSelectedCityEntity().getTitle());

        CityEntityWrapper.CityEntity locationCity = SessionManager.getInstance().getLocationCityEntity();
        // When no city has been located, the list has no top entry and addCities drops nothing.
        if (locationCity != null) {
            cities.add(locationCity);
        }
        // Domestic entries come before overseas ones. For example, with located id "5" and
        // domestic ids "3", "5", "7", the list reads: located, 3, 7.
        addCities(SessionManager.getInstance().getCityEntityWrapper(), locationCity);
        addCities(SessionManager.getInstance().getOverseasCityEntityWrapper(), locationCity);

        listView.setAdapter(new CityAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCity(cities.get(position));
            }
        });
    }

    private void addCities(CityEntityWrapper wrapper, CityEntityWrapper.CityEntity locationCity) {
        // A missing wrapper or data list adds nothing and causes no error.
        if (wrapper == null || wrapper.getData() == null) {
            return;
        }
        // An entry with a null id is always kept, since it cannot be matched against the located
        // city.
        for (CityEntityWrapper.CityEntity city : wrapper.getData()) {
            // The located city is already at the top.
            if (locationCity == null || city.getId() == null || !city.getId().equals(locationCity.getId())) {
                cities.add(city);
            }
        }
    }

    private void selectCity(CityEntityWrapper.CityEntity city) {
        // Stored before posting, so subscribers that read SessionManager on CITY_CHANGE see the
        // new city.
        SessionManager.getInstance().setSelectedCityEntity(city);
        EventBus.getDefault().post(new EventBusObject(EventBusObject.Key.CITY_CHANGE));
        finish();
    }

    private class CityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_city, null);
            }
            TextView nameView = (TextView) convertView.findViewById(R.id.txtName);
            CityEntityWrapper.CityEntity city = cities.get(position);
            CityEntityWrapper.CityEntity located = SessionManager.getInstance().getLocationCityEntity();
            String title = city.getTitle();
            // The suffix needs the top row to be the very object SessionManager returns as
            // located, so no other row can carry it.
            if (position == 0 && located != null && city == located) {
                title = title + "（定位）";
            }
            ViewHelper.setTextSafe(nameView, title);
            return convertView;
        }
    }

    public static void entryActivity(Context context) {
        context.startActivity(new Intent(context, CityActivity.class));
    }
}
