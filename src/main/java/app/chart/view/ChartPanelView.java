package app.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import app.chart.config.AppConstants;
import app.chart.data.IndicatorRegistry;
import app.chart.model.Bounds;
import app.chart.core.ChartContext;
import app.chart.core.ChartManager;
import app.chart.app.AppHolder;
import app.chart.app.DataEntry;
import app.chart.util.ChartMath;
import app.chart.util.LayoutUtil;
import app.chart.view.model.AssistanceConfig;
import app.chart.view.model.ChangeEvent;
import app.chart.view.model.ChartCodeItem;
import app.chart.view.model.ChartDataSet;
import app.chart.view.model.IndicatorData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 차트의 컨테이너 뷰, [아이템 리스트]를 가지고 있으며 차트 설정을 적용한다
 * 관리되는 아이템들은 차트의 하위 뷰에서 확인할 수 있으며, 기본적으로 리전 정보를 담고 있다
 * 하위 뷰에서는 아이템의 특성을 담고 있다
 * <br><br>
 * 아이템 인덱스 -2는 선택된 아이템, -1은 전체 아이템을 뜻한다
 */
public class ChartPanelView extends FrameLayout implements RegionChartListener {
    private Context context;

    /**
     * 아이템 상태를 유지할지 여부
     */
    private boolean keepState = true;

    /**
     * 차트 아이템 배열
     */
    private RegionChartView[] items;

    /**
     * 선택된 아이템의 인덱스
     */
    private int selectedIndex;

    /**
     * 차트의 데이터가 저장된 인메모리 저장소
     */
    protected AppHolder dataStore;

    /**
     * 차트의 모델
     */
    private ChartContext model;

    /**
     * 모델이 변경된 경우 아이템이 재설정되어야 할지 여부
     */
    private boolean needsReload;

    /**
     * 차트의 주기 타입
     */
    private int periodType;

    /**
     * 현재 설정된 차트의 주기 값
     */
    private int baseValue;

    /**
     * 차트 설정을 저장하는 키
     */
    private int key;

    /**
     * 리스너 (송신용)
     */
    ChartPanelListener listener;

    /**
     * 차트 내부 통신을 위한 디스패처 (수신용)
     */
    protected ChartCallback dispatcher;

    /**
     * 생성자
     *
     * @param context 차트 엔진의 컨텍스트
     */
    public ChartPanelView(Context context) {
        // The ChartManager singleton is initialised with this context before the shared data store
        // is fetched, so the store can be used from the first call.
        super(context);
        this.context = context;
        ChartManager.getInstance().init(context);
        dataStore = AppHolder.getInstance();
    }

    private ArrayList<String> getLabels() {
        return null;
    }

    /**
     * 사용할 디스패처를 지정하여 차트 아이템과의 데이터를 공유함
     *
     * @param dispatcher 디스패처
     */
    public void setDispatcher(ChartCallback dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * 설정된 모델을 참조하여 내부적으로 사용하는 아이템 리스트를 초기화
     */
    private void rebuildItems() {
        // Chart data of the current items is captured before they are discarded. This happens only
        // when keepState is true and items is not null, so loadTemplate and loadIndex, which null
        // items first, start with an empty list.
        ArrayList<ChartDataSet> codeList = new ArrayList<>();
        if (items != null && keepState) {
            for (int i = 0; i < items.length; i++) {
                RegionChartView item = items[i];
                codeList.add(item.getChartData());
            }
        }

        items = null;
        removeAllViews();

        // One item per chart in the model. The model must be set before this runs.
        items = new RegionChartView[model.size()];
        for (int i = 0; i < items.length; i++) {
            ChartContext model = this.model.getChild(i);
            items[i] = new RegionChartView(context, this, model, i);
            items[i].setTouchCallback(this);
            items[i].setDataCallback(dispatcher);

            // needsReload is passed to every new item as its paused flag, and is cleared only
            // after all items exist.
            items[i].setPaused(needsReload);
            items[i].setChartType(periodType);
            items[i].setChartIndex(key);
            addView(items[i]);
        }

        // Captured chart data is restored only for period type 1. It is matched by position up to
        // the shorter of the old and new counts, and null entries are skipped. For example, 3 old
        // and 2 new items restore items 0 and 1.
        if (periodType == 1) {
            for (int i = 0; i < Math.min(codeList.size(), items.length); i++) {
                if (codeList.get(i) == null) continue;
                items[i].setChartData(codeList.get(i));
            }
        }
        needsReload = false;

        // The listener receives one code list per item, in item order, so it can request data for
        // the rebuilt items.
        ArrayList<ArrayList<ChartCodeItem>> itemsList = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            itemsList.add(items[i].getCodeItems());
        }
        if (listener != null) {
            listener.onRequestChartData(itemsList);
        }

        invalidate();
    }

    /**
     * 너비와 높이에 따라 모델이 저장하는 영역 정보를 바탕으로 아이템들의 위치를 조정
     *
     * @param width  가로
     * @param height 세로
     */
    private void layoutItems(int width, int height) {
        // Measuring can happen before any model is set; in that case nothing is positioned.
        if (model == null) {
            return;
        }

        int count = model.size();
        Bounds[] userRects = new Bounds[count];
        for (int i = 0; i < count; i++) {
            ChartContext userModel = model.getChild(i);
            // Each chart stores its preferred rectangle under "view_manager_rect"; fitBounds maps
            // these onto the current width and height.
            userRects[i] = ChartManager.getInstance().parseRect((HashMap) userModel.get("view_manager_rect"));
        }
        Bounds[] rects = ChartMath.layoutBounds(width, height, userRects);
        // Assumes items was built from the same model, so it has at least as many entries as
        // rects.
        for (int i = 0; i < rects.length; i++) {
            LayoutUtil.setFrame(items[i], new Bounds(rects[i].x, rects[i].y, rects[i].width, rects[i].height));
            items[i].layout((int) rects[i].x, (int) rects[i].y, (int) rects[i].right, (int) rects[i].bottom);
        }
    }

    /**
     * 입력된 모델을 이 차트 객체의 모델로 설정 (아이템 리스트도 재설정)
     *
     * @param model 차트 모델
     */
    private void setModel(ChartContext model) {
        this.model = model;
        rebuildItems();
    }

    /**
     * 이 객체에서 관리하는 모든 아이템들의 현재 상태를 어플리케이션 딕셔너리에 저장하도록 요청
     *
     * @param group 대분류 틀 이름
     * @param title 템플릿 이름
     */
    protected boolean saveLayout(String group, String title) {
        // Every item saves its state before the code lists are collected, so the stored layout
        // reflects the current state.
        for (int i = 0; i < items.length; i++) {
            items[i].saveState();
        }

        ArrayList<ArrayList<ChartCodeItem>> itemsList = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            itemsList.add(items[i].getCodeItems());
        }
        return dataStore.saveLayout(model, key, group, title, itemsList);
    }

    /**
     * 이 객체에서 관리하는 모든 아이템들의 기본 값 설정
     *
     * @param value 기본 값
     */
    public void setBaseValue(int value) {
        baseValue = value;
        // The key packs the base value and period type. For example, value 5 and period type 2
        // give 52. The last digit holds the period type only while it is 0–9.
        this.key = value * 10 + periodType;
        if (items == null) return;
        for (int i = 0; i < items.length; i++) {
            items[i].setChartIndex(key);
        }
    }

    /**
     * 외부(설정/에디터 화면)에서 변경한 모델 속성 값을 갱신
     *
     * @param viewIndex 뷰 아이템 인덱스 (-2: 선택된 아이템, -1: 전체), 모델 속성인 경우 사용 안함
     * @param regionId  리전 식별자
     * @param key       속성 키
     * @param value     값 설정
     */
    public void updateValue(int viewIndex, String regionId, String key, Object value) {
        // -2 means the selected item, and -1 means every item.
        if (viewIndex == -2) {
            viewIndex = selectedIndex;
        }

        // The value is always written to store entry -1, whichever kind of property the key turns
        // out to be.
        AppHolder.getInstance().setValue(-1, key, value);

        // The property kind decides the target: 0 is the whole model, 10 is a single chart model,
        // and anything else is a region inside an item.
        int type = LayoutUtil.typeOf(key);

        // 0: 모델 속성, 10: 차트 속성, 그 외: 리전 속성
        if (type == 0) {
            model.put(key, value);
        } else if (type == 10) {
            if (viewIndex == -1) {
                for (int i = 0; i < items.length; i++) {
                    model.getChild(i).put(key, value);
                }
            } else {
                model.getChild(viewIndex).put(key, value);
            }
        } else {
            if (viewIndex == -1) {
                for (int i = 0; i < items.length; i++) {
                    items[i].setRegionProperty(regionId, key, value);
                }
            } else {
                items[viewIndex].setRegionProperty(regionId, key, value);
            }
        }

        // Preferences are persisted through the first item only, so at least one item must exist.
        items[0].savePreferences();

        invalidate();
    }

    /**
     * 현재 선택 상태인 아이템에 플래그를 전달
     *
     * @param flag 플래그
     */
    public void setSelectedVisible(boolean flag) {
        // Requires items to be built and selectedIndex to be within range.
        items[selectedIndex].setSortEnabled(flag);
    }

    /**
     * 모든 아이템의 주기 타입 설정
     *
     * @param type 주기 타입
     */
    public void setPeriodType(int type) {
        this.periodType = type;
        // Recomputed here and in setBaseValue, so the key is correct whichever of the two is
        // called last.
        this.key = baseValue * 10 + periodType;
        if (items == null) return;
        for (int i = 0; i < items.length; i++) {
            items[i].setChartType(type);
        }
    }

    /**
     * 보조선 데이터 저장
     *
     * @param id   보조선 ID
     * @param attr 보조선 속성값
     */
    public void saveAssistance(String id, AssistanceConfig attr) {
        // The selected item is updated first. In the store, null object fields are skipped, while
        // font size and line width are always written.
        getItem(-2).updateAttribute("", id, attr);
        if (attr.color != null)
            dataStore.getEntry(-1).put(-1, id, "assistance_color", attr.color);
        if (attr.customColor != null)
            dataStore.getEntry(-1).put(-1, id, "assistance_custom_color", attr.customColor);
        dataStore.getEntry(-1).put(-1, id, "assistance_font_size", attr.fontSize);
        dataStore.getEntry(-1).put(-1, id, "assistance_line_width", attr.lineWidth);
        if (attr.lineDashOption != null)
            dataStore.getEntry(-1).put(-1, id, "assistance_line_dash_option", attr.lineDashOption);
        if (attr.label != null)
            dataStore.getEntry(-1).put(-1, id, "assistance_label", attr.label);
    }

    /**
     * 보조지표 데이터 저장
     *
     * @param id   보조지표 ID
     * @param list 인덱스 리스트
     */
    public void saveIndicatorIndex(String id, ArrayList<Number> list) {
        // The item is updated under the registry's data ID. The store fallback is used only when
        // the item reports no update, and it is keyed by the raw id.
        int indicatorIndex = IndicatorRegistry.getInstance().indexOf(id);
        String dataID = IndicatorRegistry.getInstance().getIdAt(indicatorIndex);
        boolean updated = getItem(-2).updateSeriesValues("", dataID, list);
        if (!updated)
            dataStore.getEntry(-1).putEntry(-1, id, "", "indicator_index", list);
    }

    /**
     * 보조지표 스타일 저장
     *
     * @param id   보조지표 ID
     * @param attr 보조지표 속성값
     */
    public void saveIndicator(String id, IndicatorData attr) {
        getItem(-2).updateStyle("", id, attr);
        // Store entries are keyed by data ID and then id, and every field is written even when it
        // is null.
        int indicatorIndex = IndicatorRegistry.getInstance().indexOf(id);
        String dataID = IndicatorRegistry.getInstance().getIdAt(indicatorIndex);
        dataStore.getEntry(-1).putEntry(-1, dataID, id, "indicator_label", attr.label);
        dataStore.getEntry(-1).putEntry(-1, dataID, id, "indicator_line_width", attr.lineWidth);
        dataStore.getEntry(-1).putEntry(-1, dataID, id, "indicator_custom_color", attr.customColor);
        dataStore.getEntry(-1).putEntry(-1, dataID, id, "indicator_color", attr.color);
        dataStore.getEntry(-1).putEntry(-1, dataID, id, "indicator_option", attr.option);
        dataStore.getEntry(-1).putEntry(-1, dataID, id, "indicator_visible", attr.visible);
        dataStore.getEntry(-1).putEntry(-1, dataID, id, "indicator_line_dash_option", attr.lineDashOption);
        dataStore.getEntry(-1).putEntry(-1, dataID, id, "indicator_color_fill_option", attr.colorFillOption);
    }

    /**
     * 모든 아이템의 스크롤 상태를 주어진 범위와 오프셋으로 설정
     *
     * @param range  가시 구간 범위
     * @param offset 시작점
     */
    public void setScrollRange(int range, int offset) {
        for (int i = 0; i < items.length; i++) {
            items[i].setOrientationState(range, offset);
        }
    }

    /**
     * 템플릿에서 모델을 불러와 현재 모델을 교체한 후 다시 설정
     * 교체 후 다시 화면 재배치를 기다리기 위해 needsReload 설정
     *
     * @param group 대분류 틀 이름
     */
    public void loadTemplate(String group) {
        // Selection returns to 0 because the loaded template may have fewer charts.
        selectedIndex = 0;
        ChartContext model = dataStore.loadTemplate(group, this.model);
        needsReload = true;
        // Nulling items makes rebuildItems skip the chart-data carry-over.
        items = null;
        setModel(model);
    }

    /**
     * 이벤트를 받아 줄 콜백 리스너 초기화
     *
     * @param listener 리스너 객체
     */
    public void setListener(ChartPanelListener listener) {
        this.listener = listener;
    }

    /**
     * 보조지표를 동기화
     *
     * @param index 인덱스
     * @param type  보조지표 타입 (0: section, 1: opt)
     */
    public void syncIndicator(int index, int type) {
        ArrayList<ArrayList<ChartCodeItem>> itemsList = new ArrayList<>();
        boolean dirty = false;
        for (int i = 0; i < items.length; i++) {
            itemsList.add(items[i].getCodeItems());
        }

        if (index == -2) index = selectedIndex;

        // Nothing is synchronised when the source item has no code items.
        if (itemsList.get(index).size() == 0) return;

        switch (type) {
            case 0: // section
                // The source value is read before the loop, because the loop also clears the
                // source item's first code item.
                String section = itemsList.get(index).get(0).section;
                for (int i = 0; i < itemsList.size(); i++) {
                    if (itemsList.get(i).size() <= 0) continue;
                    itemsList.get(i).get(0).clear();
                    itemsList.get(i).get(0).section = section;
                    items[i].loadIndicatorColors();
                }
                dirty = true;
                break;
            case 1: // opt
                int opt = itemsList.get(index).get(0).index;
                for (int i = 0; i < itemsList.size(); i++) {
                    if (itemsList.get(i).size() <= 0) continue;
                    itemsList.get(i).get(0).clear();
                    itemsList.get(i).get(0).index = opt;
                    items[i].loadIndicatorColors();
                }
                dirty = true;
                break;
            // Any other type copies the source chart's config into every other chart. This path
            // invalidates but does not set dirty, so the listener is not asked for data.
            default:
                ChartContext chart = model.getChild(index);
                for (int i = 0; i < model.size(); i++) {
                    if (i == index) continue;
                    ChartContext dest = model.getChild(i);
                    dest.clear();
                    dest.setSettings(chart.getSettings());
                    items[i].saveCodes();
                    items[i].clearRegions();
                    model.getChild(i).syncWith(chart, true);
                    items[i].reloadRegions(true);
                }
                invalidate();
                break;
        }

        if (listener != null && dirty) {
            listener.onRequestChartData(itemsList);
        }
    }

    /**
     * 기본 모델을 설정하고 다른 아이템도 동기화
     *
     * @param model 동기화할 모델
     */
    public void setModelAndSync(ChartContext model) {
        // The dirty flag is cleared before adoption. Items are not rebuilt, so their count stays
        // the same and each item takes the chart at its own position.
        model.setDirty(false);
        this.model = model;
        for (int i = 0; i < items.length; i++) {
            if (!LayoutUtil.isSyncable(model)) continue;
            items[i].replaceProperties(model.getChild(i));
        }
    }

    /**
     * 지정한 아이템에 보조지표를 추가
     *
     * @param index 인덱스
     * @param text  텍스트
     * @return 추가 여부
     */
    public boolean hasItem(int index, String text) {
        RegionChartView item;
        // -2 means the selected item; the result is whatever addIndicator returns.
        if (index == -2) {
            item = getItem(selectedIndex);
        } else {
            item = getItem(index);
        }
        return item.addIndicator(text);
    }

    /**
     * 해당 코드의 제목을 반환
     *
     * @param code 코드
     * @return 제목
     */
    public String getTitle(ChartCodeItem code) {
        return dataStore.buildTitle(1, code.code, code.index, key);
    }

    /**
     * 데이터 저장소에서 사용 중인 키
     *
     * @return 키
     */
    public int getKey() {
        return key;
    }

    /**
     * 템플릿으로 저장된 정보에서 모델을 불러와 반환
     *
     * @param group 대분류 틀 이름
     * @return 템플릿에 저장된 모델 객체
     */
    public ChartContext getModel(String group) {
        return dataStore.loadModel(group);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * 외부에서 아이템의 상태 정보를 확인해야 할 때 요청되는 메소드
     *
     * @param viewIndex 뷰 인덱스, 현재 선택된 아이템은 -2
     * @param regionId  리전 식별자
     * @param key       상태 정보, 데이터 컬럼 수 등
     * @return 상태 값
     */
    public Object getValue(int viewIndex, String regionId, String key) {
        // -2 means the selected item. The property kinds are the same as in updateValue.
        if (viewIndex == -2) {
            viewIndex = selectedIndex;
        }

        int type = LayoutUtil.typeOf(key);

        if (type == 0) {
            return model.get(key);
        } else if (type == 10) {
            return model.getChild(viewIndex).get(key);
        } else {
            return items[viewIndex].getRegionProperty(regionId, key);
        }
    }

    /**
     * 선택된 아이템의 빈 상태를 반환
     *
     * @return 빈 상태 여부
     */
    public boolean isSelectedEmpty() {
        return items[selectedIndex].isInfoBoardMode();
    }

    /**
     * 주기 타입 반환
     *
     * @return 주기 타입
     */
    public int getPeriodType() {
        return periodType;
    }

    /**
     * 보조선 속성값 반환
     *
     * @param id 보조선 ID
     * @return 보조선 속성값
     */
    public AssistanceConfig getAssistance(String id) {
        // When the selected item has no attribute, one is rebuilt from store entry -1. Missing
        // numbers become 0 and missing objects stay null.
        AssistanceConfig attribute = getItem(-2).getAttribute("", id);
        if (attribute == null) {
            attribute = new AssistanceConfig();
            if (dataStore.getEntry(-1).get(id, "assistance_line_width") != null)
                attribute.lineWidth = ((Number) dataStore.getEntry(-1).get(id, "assistance_line_width")).doubleValue();
            else attribute.lineWidth = 0;
            attribute.customColor = (ArrayList<Number>) dataStore.getEntry(-1).get(id, "assistance_custom_color");
            attribute.color = (ArrayList<Number>) dataStore.getEntry(-1).get(id, "assistance_color");
            attribute.lineDashOption = (ArrayList<Number>) dataStore.getEntry(-1).get(id, "assistance_line_dash_option");
            if (dataStore.getEntry(-1).get(id, "assistance_font_size") != null)
                attribute.fontSize = ((Number) dataStore.getEntry(-1).get(id, "assistance_font_size")).doubleValue();
            else attribute.fontSize = 0;
            attribute.label = (String) dataStore.getEntry(-1).get(id, "assistance_label");
        }
        return attribute;
    }

    /**
     * 보조지표 인덱스 배열 반환
     *
     * @param id 보조지표 ID
     * @return 인덱스 배열
     */
    @SuppressWarnings("unchecked")
    public ArrayList<Number> getIndicatorIndex(String id) {
        ArrayList<Number> list = getItem(-2).getSeriesValues("", id);
        // Falls back to the store under the raw id, the same key saveIndicatorIndex writes on its
        // fallback path.
        if (list == null)
            list = (ArrayList<Number>) dataStore.getEntry(-1).getValue(id, "", "indicator_index");
        return list;
    }

    /**
     * 보조지표 스타일 속성값 반환
     *
     * @param id 보조지표 ID
     * @return 보조지표 스타일 속성값
     */
    public IndicatorData getIndicator(String id) {
        IndicatorData attr = getItem(-2).getStyle("", id);
        // Only option is null-checked; without a stored line width the defaults are returned.
        if (attr == null) {
            int indicatorIndex = IndicatorRegistry.getInstance().indexOf(id);
            String dataID = IndicatorRegistry.getInstance().getIdAt(indicatorIndex);
            attr = new IndicatorData();
            // An indicator never saved keeps the defaults of IndicatorData.
            if (dataStore.getEntry(-1).getValue(dataID, id, "indicator_line_width") == null) return attr;
            attr.label = (String) dataStore.getEntry(-1).getValue(dataID, id, "indicator_label");
            attr.lineWidth = ((Number)dataStore.getEntry(-1).getValue(dataID, id, "indicator_line_width")).floatValue();
            attr.customColor = (ArrayList<Number>) dataStore.getEntry(-1).getValue(dataID, id, "indicator_custom_color");
            attr.color = (ArrayList<Number>) dataStore.getEntry(-1).getValue(dataID, id, "indicator_color");
            attr.visible = (Boolean) dataStore.getEntry(-1).getValue(dataID, id, "indicator_visible");
            attr.lineDashOption = (ArrayList<Number>) dataStore.getEntry(-1).getValue(dataID, id, "indicator_line_dash_option");
            attr.colorFillOption = (ArrayList<Number>) dataStore.getEntry(-1).getValue(dataID, id, "indicator_color_fill_option");
            if (dataStore.getEntry(-1).getValue(dataID, id, "indicator_option") != null)
                attr.option = ((Number) dataStore.getEntry(-1).getValue(dataID, id, "indicator_option")).intValue();
        }
        return attr;
    }

    /**
     * 선택한 아이템에 표시된 정보를 그대로 텍스트로 반환
     *
     * @param isComplete true면 전체, false면 약식
     * @return 차트 정보 텍스트
     */
    public String getSelectedText(boolean isComplete) {
        return items[selectedIndex].getClosePrices(isComplete);
    }

    /**
     * 이 차트에 설정된 키에 포함된 데이터 수를 반환
     *
     * @return 데이터 수
     */
    protected int getDataCount() {
        return dataStore.getDataCount(key);
    }

    /**
     * 이 객체에서 사용하는 키의 엔트리를 반환
     *
     * @return 엔트리 리스트
     */
    protected ArrayList<DataEntry> getEntries() {
        return dataStore.getEntries(key);
    }

    /**
     * 주어진 아이템의 참조를 반환 (-2인 경우 선택된 아이템)
     *
     * @param index 뷰 인덱스
     * @return 아이템 객체
     */
    public RegionChartView getItem(int index) {
        // Index must be -2 or within 0 to item count minus 1.
        if (index == -2) index = selectedIndex;
        return items[index];
    }

    /**
     * 보조지표 수정 이벤트 발생 시 콜백
     *
     * @param index    인덱스
     * @param regionId 영역 ID
     * @param id       보조지표 ID
     * @param attr     보조지표 속성값
     */
    @Override
    public void onIndicatorEditwithRegionIDwithIndicatoriIDwithData(int index, String regionId, String id, IndicatorData attr) {
        if (listener != null) {
            listener.onIndicatorEditwithRegionIDwithIndicatoriIDwithData(index, regionId, id, attr);
        }
    }

    /**
     * 화면 재배치 시 호출
     *
     * @param changed 변경 여부
     * @param left    왼쪽 좌표
     * @param top     상단 좌표
     * @param right   오른쪽 좌표
     * @param bottom  하단 좌표
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 차트 뷰의 크기 측정
     *
     * @param width  가로
     * @param height 세로
     */
    @Override
    protected void onMeasure(int width, int height) {
        int measuredHeight = 0;
        switch (View.MeasureSpec.getMode(height)) {
            case View.MeasureSpec.AT_MOST:
                measuredHeight = View.MeasureSpec.getSize(height);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                measuredHeight = height;
                break;
            case View.MeasureSpec.EXACTLY:
                measuredHeight = View.MeasureSpec.getSize(height);
                break;
        }

        int measuredWidth = 0;
        switch (View.MeasureSpec.getMode(width)) {
            case View.MeasureSpec.AT_MOST:
                measuredWidth = View.MeasureSpec.getSize(width);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                measuredWidth = width;
                break;
            case View.MeasureSpec.EXACTLY:
                measuredWidth = View.MeasureSpec.getSize(width);
                break;
        }

        // Children are positioned during measuring, from the measured size.
        layoutItems(measuredWidth, measuredHeight);
        super.onMeasure(width, height);
        // Replaces the size computed by super.onMeasure with the size derived above.
        super.setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * 차트 데이터 요청
     *
     * @param index 인덱스
     * @param list  코드 리스트
     */
    @Override
    public void onSendTRwithChartDataProperty(int index, ArrayList<ChartCodeItem> list) {
        if (listener != null) {
            listener.onSendTRwithChartDataProperty(index, list);
        }
    }

    /**
     * 선택된 아이템에 대해 터치 이벤트가 발생했을 때 호출
     *
     * @param index 인덱스
     * @param list  코드 리스트
     */
    @Override
    public void onViewManagerTouchwithChartDataProperty(int index, ArrayList<ChartCodeItem> list) {
        // Selection is stored before items and the listener are told, so getItem(-2) already
        // returns the touched item.
        this.selectedIndex = index;

        for (int i = 0; i < items.length; i++) {
            items[i].setFocusedIndex(index);
        }

        if (listener != null) {
            listener.onViewManagerTouchwithChartDataProperty(index, list);
        }
    }

    /**
     * 현재 설정된 아이템의 개수
     *
     * @return 아이템 개수
     */
    public int getItemCount() {
        return items.length;
    }

    /**
     * 차트 템플릿을 화면에 설정하고 차트 내부적으로 사용하는 모델에 반영 (파일 버전)
     *
     * @param name   파일 이름, 비어 있으면 주기 타입과 키로 만든 기본 이름을 사용
     * @param update 아이템 상태 유지 여부
     */
    protected void loadFile(String name, boolean update) {
        // The name must not be null. A blank name becomes prefix + key + "." + extension, chosen
        // by period type; for example, key 52 gives the prefix followed by "52.".
        if (name.trim().length() == 0) {
            if (periodType == 2) {
                name = String.format("%s%d.%s", AppConstants.PREFIX_TYPE_2, key, AppConstants.FILE_EXTENSION);
            } else if (periodType == 1) {
                name = String.format("%s%d.%s", AppConstants.PREFIX_TYPE_1, key, AppConstants.FILE_EXTENSION);
            } else {
                name = String.format("%s%d.%s", AppConstants.PREFIX_DEFAULT, key, AppConstants.FILE_EXTENSION);
            }
        }
        ChartContext model = new ChartContext();
        model = dataStore.loadModel(name);
        needsReload = true;
        // items is not nulled here, so with update true and period type 1 the previous chart data
        // is carried into the new items.
        keepState = update;
        setModel(model);
    }

    /**
     * 인덱스에 대응되는 차트 템플릿으로 변경
     *
     * @param itemIndex 차트 아이템 인덱스
     */
    protected void loadIndex(int itemIndex) {
        ChartContext model = new ChartContext();
        model = dataStore.loadIndex(itemIndex, key);
        needsReload = true;
        // Nulling items makes rebuildItems skip the chart-data carry-over.
        items = null;
        setModel(model);
    }

    /**
     * 리전 속성값 확인
     *
     * @param viewIndex 뷰 인덱스
     * @param regionId  영역 ID
     * @param key       키
     * @return 속성값 존재 여부
     */
    protected boolean hasData(int viewIndex, String regionId, String key) {
        // this.key is the store key; the parameter key names the property.
        return dataStore.hasData(this.key, viewIndex, regionId, key);
    }

    /**
     * (내부용) 특정 속성이 변경된 경우 디스패처 및 각 아이템에 이벤트 전달
     *
     * @param data  데이터
     * @param forId 대상 ID
     */
    public void notifyChanged(Object data, String forId) {
        ChangeEvent event = new ChangeEvent();
        event.key = forId;
        // setDispatcher must have been called first. Null item slots are skipped.
        dispatcher.onPropertyChanged(data, event);
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) continue;
            items[i].applyItemUpdate(event);
        }
    }

    /**
     * 지정한 아이템의 데이터를 초기화
     *
     * @param key 아이템 키
     */
    protected void clearItem(int key) {
        // The parameter names the item, and this.key selects the store.
        dataStore.clearItem(key, this.key);
    }

    /**
     * 뷰 아이템에 설정된 모든 데이터 초기화
     */
    protected void clearAll() {
        dataStore.clearAll(key);
    }

    /**
     * 지정한 아이템에서 보조지표를 제거
     *
     * @param index 인덱스
     * @param text  제거할 텍스트
     * @return 제거 성공 여부
     */
    public boolean isItemLocked(int index, String text) {
        RegionChartView item;
        // -2 means the selected item; the result is whatever removeIndicator returns.
        if (index == -2) {
            item = getItem(selectedIndex);
        } else {
            item = getItem(index);
        }
        return item.removeIndicator(text);
    }

    /**
     * 현재 아이템들의 코드 리스트를 리스너에 전달하여 데이터를 요청
     */
    public void requestChartData() {
        ArrayList<ArrayList<ChartCodeItem>> itemsList = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            itemsList.add(items[i].getCodeItems());
        }
        if (listener != null) {
            listener.onRequestChartData(itemsList);
        }
    }

    /**
     * 모든 아이템의 스크롤 기능 토글
     *
     * @param flag 스크롤 가능 여부
     */
    public void setAllEditable(boolean flag) {
        for (int i = 0; i < items.length; i++) {
            items[i].scrollView(flag);
        }
    }
}
