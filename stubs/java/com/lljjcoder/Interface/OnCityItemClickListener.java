// Stand-in for the city picker's (com.lljjcoder) OnCityItemClickListener (not served by any registry here).
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public interface OnCityItemClickListener {
    /** district is an empty DistrictBean: the province-city picker has no districts. */
    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    void onCancel();
}
