/*
 * Builds preconfigured wheel pickers from the Android-PickerView library for a province/city/area
 * choice, a province/city pair, a single list, a start/end hour pair and dates. Province data is
 * read once from the province.json asset with fastjson and kept in three static, index-aligned
 * lists that selectCity and selectDoubleOption share and fill on first use. Each method builds a
 * picker with the same styling, hands it its item lists and returns it without calling show. On
 * submit, the picker's click listener turns wheel positions back into strings from the same lists
 * and passes them to the matching callback interface.
 */
package com.nordevio.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.nordevio.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import xl.bride.app.Bride;

// 类或方法功能描述: 滚轮控件工具类
public class WheelSelectUtils {

    /**
     * Province names; position i here is the province index used by the other two lists.
     */
    private static List<String> options1Items = new ArrayList<>();
    /**
     * Entry i holds the city names of province i, so it must stay the same length as
     * options1Items.
     */
    private static List<List<String>> options2Items = new ArrayList<>();
    /**
     * Entry i, j holds the area names of city j in province i; the nesting mirrors the JSON tree.
     */
    private static List<List<List<String>>> options3Items = new ArrayList<>();

    // 选择城市使用
    public static OptionsPickerView<String> selectCity(Activity activity, final OptionResultListener optionResultListener){
        // The lists are static, so the asset is parsed once per process and reused by later calls;
        // a list that is still empty triggers another parse.
        if(options1Items.size() == 0 || options2Items.size() == 0 || options3Items.size() == 0){
            getProvinceData();
        }

        // The listener receives wheel positions, not strings, and resolves them against the same
        // lists given to setPicker, so positions line up.
        OptionsPickerView<String> pvOptions = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String province = options1Items.get(options1);
                // The city index is relative to the chosen province: with options1 = 2 and
                // options2 = 0 it is the first city of the third province.
                String city = options2Items.get(options1).get(options2);
                String area = options3Items.get(options1).get(options2).get(options3);

                // Runs only when the submit button is pressed, with the three resolved names.
                optionResultListener.onSelectResult(province, city, area);
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("城市选择")//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Bride.getApplicationContext().getResources().getColor(R.color.colorAccent))//确定按钮文字颜色
                .setCancelColor(Bride.getApplicationContext().getResources().getColor(R.color.colorAccent))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .isCenterLabel(false)
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();

        // Passing three nested lists links the wheels: the city wheel shows
        // options2Items.get(province index), and the area wheel shows the areas of that city.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器

        // The picker is returned unshown; the caller decides when to display it.
        return pvOptions;
    }

    // 解析城市Json文件
    private static void getProvinceData(){
        // Any failure (missing asset, bad JSON, wrong element type) is printed and swallowed;
        // provinces appended before the failure stay in the lists.
        try{
            // 读取Json文件
            String addressJson = ReadAssetsUtils.readAssetsText(Bride.getApplicationContext(), "province.json");

            // Json转对象
            JSONArray dataJson = JSON.parseArray(addressJson);
            // Expected shape: an array of objects with "name" and a "city" array, each city with
            // "name" and an "area" array of plain strings.
            int provinceSize = dataJson.size();

            for(int i = 0; i < provinceSize; i++){
                // The cast requires each top-level element to be a JSON object; anything else
                // throws and ends parsing via the catch below.
                JSONObject privincesObject = (JSONObject)dataJson.get(i);

                String province = privincesObject.getString("name");
                options1Items.add(province);

                // 解析城市
                JSONArray cityJsonArray = privincesObject.getJSONArray("city");
                int citySize = cityJsonArray.size();
                // A fresh city list and area tree are built per province and appended only after
                // its cities are parsed, keeping all three lists in step.
                List<String> cityList = new ArrayList<>();
                List<List<String>> areasList = new ArrayList<>();
                for(int j = 0; j < citySize; j++){
                    JSONObject cityJsonObject = (JSONObject)cityJsonArray.get(j);
                    cityList.add(cityJsonObject.getString("name"));

                    // 解析地区
                    JSONArray areaJsonArray = cityJsonObject.getJSONArray("area");
                    int areaSize = areaJsonArray.size();

                    ArrayList<String> areaList = new ArrayList<>();
                    for(int k = 0; k < areaSize; k++){
                        // Area entries must be JSON strings; a number or object here fails the
                        // cast.
                        String area = (String)areaJsonArray.get(k);
                        areaList.add(area);
                    }

                    areasList.add(areaList);
                }

                // Adding both lists at the end of each province pass keeps index i identical
                // across options1Items, options2Items and options3Items.
                options2Items.add(cityList);
                options3Items.add(areasList);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    // 选择一项单一选项
    public static OptionsPickerView<String> selectSingleOption(Activity activity, String title, final List<String> singleList, final SingleOptionListener singleOptionListener){
        // The same list object is shown in the wheel and used to resolve options1, so it decides
        // what the chosen position means.
        OptionsPickerView<String> pvOptions = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //只使用第一级的选中位置
                String singleResult = singleList.get(options1);
                // The second and third positions are ignored because only one wheel is configured.
                singleOptionListener.onSingleSelectResult(singleResult);
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText(title)//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Bride.getApplicationContext().getResources().getColor(R.color.colorAccent))//确定按钮文字颜色
                .setCancelColor(Bride.getApplicationContext().getResources().getColor(R.color.colorAccent))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .isCenterLabel(false)
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();
        // A single-level picker; only the first wheel is shown.
        pvOptions.setPicker(singleList);

        return pvOptions;
    }

    // 选择两项单一选项(两个联动)[使用城市数据的省、市两级]
    public static OptionsPickerView<String> selectDoubleOption(Activity activity, String title, final DoubleOptionListener doubleOptionListener){
        // Shares the province cache with selectCity; the area level is loaded too because the
        // emptiness check covers all three lists.
        if(options1Items.size() == 0 || options2Items.size() == 0 || options3Items.size() == 0){
            getProvinceData();
        }

        OptionsPickerView<String> pvOptions = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是两个级别的选中位置
                String firstResult = options1Items.get(options1);
                // Only province and city are resolved; the area level is not passed to the picker.
                String secondResult = options2Items.get(options1).get(options2);

                doubleOptionListener.onDoubleSelectResult(firstResult, secondResult);
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText(title)//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Bride.getApplicationContext().getResources().getColor(R.color.colorAccent))//确定按钮文字颜色
                .setCancelColor(Bride.getApplicationContext().getResources().getColor(R.color.colorAccent))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .isCenterLabel(false)
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();

        // Two-level linkage: the second wheel lists the cities of the selected province.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器

        return pvOptions;
    }

    // 选择两项时间，不许超出给定时间上下限
    public static OptionsPickerView<String> selectTimerOption(Activity activity, String title, int startTime, int endTime, final DoubleOptionListener doubleOptionListener){
        // 初始化开始时间和结束时间
        final List<String> startTimeList = new ArrayList<>();
        // Entry i holds every end hour later than start hour i, so an end before its start cannot
        // be picked.
        final List<List<String>> endTimeList = new ArrayList<>();

        // 每个开始时间对应其之后的所有结束时间
        for(int i = startTime; i < endTime; i++){
            // Hours are not zero-padded: 8 becomes "8:00". The loop stops before endTime, since no
            // end hour would follow it.
            startTimeList.add(String.valueOf(i) + ":00");

            List<String> endTimeSlots = new ArrayList<>();
            // Example with startTime = 8, endTime = 10: starts are ["8:00", "9:00"], ends are
            // [["9:00", "10:00"], ["10:00"]]. If endTime is not above startTime, both lists stay
            // empty.
            for(int j = i+1; j <= endTime; j++){
                endTimeSlots.add(String.valueOf(j) + ":00");
            }

            endTimeList.add(endTimeSlots);
        }

        OptionsPickerView<String> pvOptions = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是两个级别的选中位置
                String firstResult = startTimeList.get(options1);
                // options2 is relative to the chosen start: with options1 = 1 (9:00) and options2
                // = 0 the end is "10:00".
                String secondResult = endTimeList.get(options1).get(options2);

                doubleOptionListener.onDoubleSelectResult(firstResult, secondResult);
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText(title)//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Bride.getApplicationContext().getResources().getColor(R.color.colorAccent))//确定按钮文字颜色
                .setCancelColor(Bride.getApplicationContext().getResources().getColor(R.color.colorAccent))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .isCenterLabel(false)
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();

        // Linked wheels: changing the start hour swaps the end wheel to endTimeList.get(options1).
        pvOptions.setPicker(startTimeList, endTimeList);//二级选择器

        return pvOptions;
    }

    // 选择日期(年月日)，范围为1900年至2028年
    public static TimePickerView selectTimer(Activity activity, final OptionTimerListener optionTimerListener){
        // 设置开始的界面
        Calendar selectedDate = Calendar.getInstance();

        // 开始时间和结束时间
        Calendar startDate = Calendar.getInstance();
        // The picker opens on the current moment and is bounded by startDate and endDate below.
        Calendar endDate = Calendar.getInstance();

        // set() leaves the current time-of-day fields as they are.
        startDate.set(1900, Calendar.JANUARY, 1);
        // Calendar months are zero-based, so DECEMBER is passed as a constant and not as 12.
        endDate.set(2028, Calendar.DECEMBER, 31);

        // 时间选择器
        return new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Delivers the Date built by the picker; only year, month and day wheels are
                // enabled, so the time fields are not chosen by the user.
                optionTimerListener.onTimeSelectResult(date);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确认")
                .setTitleSize(20)
                .setTitleText("选择日期")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Bride.getApplicationContext().getResources().getColor(R.color.colorAccent))//确定按钮文字颜色
                .setCancelColor(Bride.getApplicationContext().getResources().getColor(R.color.colorAccent))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .build();
    }

    // 选择今天及之后的日期
    public static TimePickerView selectAfterTimer(Activity activity, final OptionTimerListener optionTimerListener){
        // 设置开始的界面
        Calendar selectedDate = Calendar.getInstance();

        // 开始时间为今天，结束时间为2028年底
        Calendar startDate = Calendar.getInstance();
        // The lower bound is today, so earlier dates cannot be scrolled to; the upper bound
        // matches selectTimer.
        Calendar endDate = Calendar.getInstance();

        // Calendar.set takes a zero-based month, so the value from getMonth is lowered by one.
        // Only the date changes; the time of day stays from getInstance.
        startDate.set(CalendarUtils.getYear(), CalendarUtils.getMonth() - 1, CalendarUtils.getDay());
        // The end is Dec 31 of 2028 with the current time of day, like the lower bound.
        endDate.set(2028, Calendar.DECEMBER, 31);

        // 时间选择器
        return new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Forwards the selected date as is; the callback runs only on submit.
                optionTimerListener.onTimeSelectResult(date);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确认")
                .setTitleSize(20)
                .setTitleText("选择日期")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Bride.getApplicationContext().getResources().getColor(R.color.colorAccent))//确定按钮文字颜色
                .setCancelColor(Bride.getApplicationContext().getResources().getColor(R.color.colorAccent))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .build();
    }

    // 城市选择回调接口
    public interface OptionResultListener{
        /**
         * Called with the province, city and area names resolved from the cached lists.
         */
        void onSelectResult(String province, String city, String area);
    }

    // 单选项选择回调接口
    public interface SingleOptionListener{
        /**
         * Receives the element of the caller's list at the chosen position.
         */
        void onSingleSelectResult(String singleResult);
    }

    // 双选项回调接口
    public interface DoubleOptionListener{
        /**
         * Shared by the province/city picker and the start/end hour picker; for the latter both
         * strings use the "H:00" form.
         */
        void onDoubleSelectResult(String firstResult, String secondResult);
    }

    // 时间选择结果回调
    public interface OptionTimerListener{
        /**
         * Used by both date pickers; the Date carries the chosen year, month and day.
         */
        void onTimeSelectResult(Date date);
    }
}
