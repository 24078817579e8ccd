/*
 * Holds one theme as a serializable object: a long id, an int version, a path string, a completion
 * flag and a progress value, plus tab models, color strings and two nested bean trees for the home
 * page and the mine page. The nested static classes copy the JSON layout shown in their doc
 * comments field for field, and they only store and return values. The one derived value is a
 * transient SparseArray that getMineFunctionTypeArray builds lazily from minePage by flattening
 * its function groups into a map from singleType to icon. Because that array is skipped on write,
 * a theme read back from a stream rebuilds it on the next call. toString prints the id, state and
 * top-level fields but not the mine-page data.
 */
package com.elneria.model.theme;

import android.util.SparseArray;

import java.io.Serializable;
import java.util.List;

/**
 * Every field that is neither static nor transient is written by Java serialization, including the
 * nested beans and the MainTabModel, CommonAdModule and CommonSharePageModule objects held here.
 * So each non-null object stored in those fields must itself be serializable when the theme is
 * written, or writeObject throws NotSerializableException. With serialVersionUID fixed, a renamed
 * or removed field does not stop an older stream from loading: Java serialization matches fields
 * by name, drops unknown ones and leaves new ones at their defaults.
 */
public class ThemeModel implements Serializable {
    // The id the class had before sparseArray became transient, so themes cached by earlier
    // versions still read back.
    private static final long serialVersionUID = -3417489424953278210L;
    /**
     * Static and not final, so it is shared by all instances, is not part of the serialized form,
     * and holds 0 unless some caller assigns it. A new ThemeModel also starts with themeId 0L, so
     * the two compare equal by default once the int widens to long.
     */
    public static int DEFAULT_THEME_ID;
    /**
     * Also static and reassignable; its value is never restored from a serialized theme, and any
     * assignment changes what every caller in the process sees.
     */
    public static int NEW_YEAR_THEME_ID = 1;
    /**
     * Cache for getMineFunctionTypeArray, keyed by singleType with icon strings as values. Being
     * transient, it is skipped on write and comes back null on read, which is what makes the
     * getter rebuild it from the restored minePage. SparseArray does not implement Serializable,
     * so without transient, writing a theme whose cache had been built would throw
     * NotSerializableException.
     */
    private transient SparseArray<String> sparseArray;
    /**
     * A long, while the two id constants above are int; a comparison widens the constant, so
     * themeId 1L == NEW_YEAR_THEME_ID is true.
     */
    private long themeId;

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    /**
     * Declared below its accessors; source order of fields has no effect on Java serialization,
     * which matches them by name.
     */
    private String zipPath;

    public long getThemeId() {
        return themeId;
    }

    /**
     * Stores any long as given, including 0 and negative values; nothing here checks it against
     * the two static id constants.
     */
    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    /**
     * The field is named isCompleted while its accessors are isCompleted() and setCompleted(). The
     * field name is what serialization records, so renaming it would make older streams load with
     * false here even though the accessor names stay the same.
     */
    private boolean isCompleted;

    /**
     * Plain int that starts at 0 for a new instance; nothing in this class compares, increments or
     * validates it.
     */
    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }


    /**
     * The five tab models are stored and returned by reference, without copies. A getter hands out
     * the same object, so a change made through it shows up in this theme and in its next
     * serialized form.
     */
    private MainTabModel dynamicTab;
    private MainTabModel trendTab;
    private MainTabModel weightTab;
    private MainTabModel discoverTab;
    private MainTabModel personTab;
    /**
     * Kept as a plain string; nothing here parses it or checks that it is a valid address.
     */
    private String tabBgUrl;
    private String mainPageTitleBackground;

    private String discoveryRedDotColor;
    private String commonColorValue;
    /**
     * Root of the home-page bean tree. It is null until set, and every getter below it can also
     * return null, so a chained call such as getHomePage().getFeedArea().getItemRecordModule()
     * throws NullPointerException when any level is unset.
     */
    private HomePageBean homePage;
    /**
     * Source for getMineFunctionTypeArray. When non-null, its functionArea list and each group's
     * functionList must also be non-null, because the map-building loop iterates both with no null
     * checks and a null list throws NullPointerException there.
     */
    private MinePageBean minePage;
    private CommonAdModule commonAdModule;
    private CommonSharePageModule commonSharePageModule;

    /**
     * Read by getDownProgress and written by setDownloadProgress; the two methods have different
     * names but share this one field. It starts at 0.0f, and the code sets no range on it.
     */
    private float progress;

    public String getMainPageTitleBackground() {
        return mainPageTitleBackground;
    }

    public void setMainPageTitleBackground(String mainPageTitleBackground) {
        this.mainPageTitleBackground = mainPageTitleBackground;
    }

    public String getDiscoveryRedDotColor() {
        return discoveryRedDotColor;
    }

    public void setDiscoveryRedDotColor(String discoveryRedDotColor) {
        this.discoveryRedDotColor = discoveryRedDotColor;
    }

    public MainTabModel getDynamicTab() {
        return dynamicTab;
    }

    public void setDynamicTab(MainTabModel dynamicTab) {
        this.dynamicTab = dynamicTab;
    }

    public MainTabModel getTrendTab() {
        return trendTab;
    }

    public void setTrendTab(MainTabModel trendTab) {
        this.trendTab = trendTab;
    }

    public MainTabModel getWeightTab() {
        return weightTab;
    }

    public void setWeightTab(MainTabModel weightTab) {
        this.weightTab = weightTab;
    }

    public MainTabModel getDiscoverTab() {
        return discoverTab;
    }

    public void setDiscoverTab(MainTabModel discoverTab) {
        this.discoverTab = discoverTab;
    }

    public MainTabModel getPersonTab() {
        return personTab;
    }

    public void setPersonTab(MainTabModel personTab) {
        this.personTab = personTab;
    }

    public String getTabBgUrl() {
        return tabBgUrl;
    }

    public void setTabBgUrl(String tabBgUrl) {
        this.tabBgUrl = tabBgUrl;
    }

    public CommonAdModule getCommonAdModule() {
        return commonAdModule;
    }

    public void setCommonAdModule(CommonAdModule commonAdModule) {
        this.commonAdModule = commonAdModule;
    }

    public CommonSharePageModule getCommonSharePageModule() {
        return commonSharePageModule;
    }

    public void setCommonSharePageModule(CommonSharePageModule commonSharePageModule) {
        this.commonSharePageModule = commonSharePageModule;
    }

    public float getDownProgress() {
        return progress;
    }

    /**
     * Stores the value unchanged. Nothing clamps it or links it to isCompleted, so a caller that
     * finishes a theme has to set the flag and the progress separately.
     */
    public void setDownloadProgress(float progress) {
        this.progress = progress;
    }

    public String getCommonColorValue() {
        return commonColorValue;
    }

    public void setCommonColorValue(String commonColorValue) {
        this.commonColorValue = commonColorValue;
    }

    public HomePageBean getHomePage() {
        return homePage;
    }

    public void setHomePage(HomePageBean homePage) {
        this.homePage = homePage;
    }

    public MinePageBean getMinePage() {
        return minePage;
    }

    /**
     * Replaces the mine-page data only. If getMineFunctionTypeArray already ran, sparseArray keeps
     * the map built from the earlier minePage, because the cache is filled only while it is null.
     * Set the mine page before the first call to that method.
     */
    public void setMinePage(MinePageBean minePage) {
        this.minePage = minePage;
    }

    /**
     * 获取我的页面功能类型到图标的映射（首次调用时生成并缓存）
     */
    public SparseArray getMineFunctionTypeArray() {
        // The null test makes the build run once per instance, and once more after
        // deserialization, since transient leaves the field null on read. The empty array is
        // assigned before minePage is checked, so with no mine page the result is a cached empty
        // map, never null, and it stays empty on later calls.
        if (sparseArray == null) {
            sparseArray = new SparseArray<>();
            if (null != getMinePage()) {
                // Flattens all groups into one map. groupTitle and groupType are never read, so
                // the group a function sits in has no effect on its key. With the sample in
                // MinePageBean's doc, groups holding singleType 1 to 5, 6 to 10 and 11 give keys 1
                // through 11.
                for (MinePageBean.FunctionAreaBean functionAreaBean : getMinePage().getFunctionArea()) {
                    for (MinePageBean.FunctionAreaBean.FunctionListBean functionListBean : functionAreaBean.getFunctionList()) {
                        // put replaces an existing key, so when two entries share a singleType the
                        // one visited last wins. For example, the groups [{1,"a"},{2,"b"}] then
                        // [{1,"c"}] end as {1:"c", 2:"b"}. An entry whose singleType was never set
                        // lands at key 0, the int default. SparseArray keeps keys in ascending
                        // order, so iterating with keyAt goes from the lowest type up.
                        sparseArray.put(functionListBean.getSingleType(), functionListBean.getIcon());
                    }
                }
            }
        }
        // Returned raw and by reference. Callers get the cached instance itself, so any put or
        // remove they make on it changes what every later call returns.
        return sparseArray;
    }

    /**
     * Static nested, so it carries no hidden reference to a ThemeModel and can be built or
     * serialized on its own. It has no explicit serialVersionUID, so Java computes one from the
     * class shape. Any change to its fields or methods therefore changes that id, and older
     * serialized themes then fail to read with InvalidClassException.
     */
    public static class HomePageBean implements Serializable {
        /**
         * bigTagArea : {"bigTagButtonModule":{"homePageBigTagButtonIcon":"1111111","homePageBigTagColorValue":"1111111"},"homePageBigTagBackgroundIcon":"1111111","homePageBigTagCloudIcon":"11111111"}
         * toolbarArea : {"walkModule":{"homePageToolWalkIcon":"11111","homePageToolWalkColorValue":"11111"},"switchModule":{"homePageToolSwitchColorValue":"11111","homePageToolSwitchIcon":"111","homePageToolSwitchSelectedIcon":"11","homePageToolSwitchSelectedColorValue":"11111111"},"homePageToolTrendColorValue":"11111111","homePageToolDecorateIcon":"11111"}
         * feedArea : {"homePageFeedNativeTipIcon":"111111","analyzeReportModule":{"babyReportArea":{"babyWeightItemIcon":"11111","babyHeadItemIcon":"1111","babyHeightItemIcon":"11","babyBackgroundItemIcon":"1111"},"homePageFeedAnalyzeReportBarColorValue":"1111","homePageFeedAnalyzeReportBackgroundIcon":"1111","reportTopArea":{"adultBodyTypeIcon":{"bodyTypeIcon_BZJRX_6":"11","bodyTypeIcon_PSJRX_8":"111","bodyTypeIcon_BZX_5":"111","bodyTypeIcon_JRXFP_3":"11","bodyTypeIcon_JRFDX_9":"1111","bodyTypeIcon_PSX_7":"1111","bodyTypeIcon_YXFP_1":"111","bodyTypeIcon_QFDLX_4":"111","bodyTypeIcon_FP_2":"111"},"fontColorValue":"1111"}},"itemRecordModule":{"homePageFeedItemIcon":"1111","homePageFeedItemMultifrequencyIcon":"11","homePageFeedItemDecorateIcon":"1111","homePageFeedItemBabyIcon":"1111"},"matchRecordModule":{"homePageFeedMatchThirdButtonFontColorValue":"111","firstButtonModule":{"homePageFeedMatchFirstButtonFontColorValue":"111","homePageFeedMatchFirstButtonBackgroundColorValue":"11"},"secondButtonModule":{"homePageFeedMatchSecondButtonFontColorValue":"111","homePageFeedMatchSecondButtonBackgroundColorValue":"1111"}},"homePageFeedTipIcon":"1111"}
         */

        private BigTagAreaBean bigTagArea;
        private ToolbarAreaBean toolbarArea;
        private FeedAreaBean feedArea;

        public BigTagAreaBean getBigTagArea() {
            return bigTagArea;
        }

        public void setBigTagArea(BigTagAreaBean bigTagArea) {
            this.bigTagArea = bigTagArea;
        }

        public ToolbarAreaBean getToolbarArea() {
            return toolbarArea;
        }

        public void setToolbarArea(ToolbarAreaBean toolbarArea) {
            this.toolbarArea = toolbarArea;
        }

        public FeedAreaBean getFeedArea() {
            return feedArea;
        }

        public void setFeedArea(FeedAreaBean feedArea) {
            this.feedArea = feedArea;
        }

        /**
         * Two image strings plus one nested button bean, one for each of the three keys in the
         * bigTagArea sample. The accessors only store and return the values, with no parsing or
         * validation of the strings.
         */
        public static class BigTagAreaBean implements Serializable {
            /**
             * bigTagButtonModule : {"homePageBigTagButtonIcon":"1111111","homePageBigTagColorValue":"1111111"}
             * homePageBigTagBackgroundIcon : 1111111
             * homePageBigTagCloudIcon : 11111111
             */

            private BigTagButtonModuleBean bigTagButtonModule;
            private String homePageBigTagBackgroundIcon;
            private String homePageBigTagCloudIcon;

            public String getHomePageBigTagBackgroundIcon() {
                return homePageBigTagBackgroundIcon;
            }

            public void setHomePageBigTagBackgroundIcon(String homePageBigTagBackgroundIcon) {
                this.homePageBigTagBackgroundIcon = homePageBigTagBackgroundIcon;
            }

            public void setHomePageBigTagCloudIcon(String homePageBigTagCloudIcon) {
                this.homePageBigTagCloudIcon = homePageBigTagCloudIcon;
            }

            public String getHomePageBigTagCloudIcon() {
                return homePageBigTagCloudIcon;
            }

            public BigTagButtonModuleBean getBigTagButtonModule() {
                return bigTagButtonModule;
            }

            public void setBigTagButtonModule(BigTagButtonModuleBean bigTagButtonModule) {
                this.bigTagButtonModule = bigTagButtonModule;
            }


            /**
             * Innermost bean of the big-tag branch: an icon string and a color string, both stored
             * as given. Nothing here checks that the color string parses as a color, so any
             * failure shows up where the caller converts it.
             */
            public static class BigTagButtonModuleBean implements Serializable {
                /**
                 * homePageBigTagButtonIcon : 1111111
                 * homePageBigTagColorValue : 1111111
                 */

                private String homePageBigTagButtonIcon;
                private String homePageBigTagColorValue;

                public String getHomePageBigTagButtonIcon() {
                    return homePageBigTagButtonIcon;
                }

                public void setHomePageBigTagButtonIcon(String homePageBigTagButtonIcon) {
                    this.homePageBigTagButtonIcon = homePageBigTagButtonIcon;
                }

                public String getHomePageBigTagColorValue() {
                    return homePageBigTagColorValue;
                }

                public void setHomePageBigTagColorValue(String homePageBigTagColorValue) {
                    this.homePageBigTagColorValue = homePageBigTagColorValue;
                }

            }
        }

        /**
         * Holds two nested beans and two loose strings, in the same shape as the toolbarArea
         * sample. Either nested bean is null until its setter runs, so reading a walk or switch
         * value needs a null check on the bean first.
         */
        public static class ToolbarAreaBean implements Serializable {
            /**
             * walkModule : {"homePageToolWalkIcon":"11111","homePageToolWalkColorValue":"11111"}
             * switchModule : {"homePageToolSwitchColorValue":"11111","homePageToolSwitchIcon":"111","homePageToolSwitchSelectedIcon":"11","homePageToolSwitchSelectedColorValue":"11111111"}
             * homePageToolTrendColorValue : 11111111
             * homePageToolDecorateIcon : 11111
             */

            private WalkModuleBean walkModule;
            private SwitchModuleBean switchModule;
            private String homePageToolTrendColorValue;
            private String homePageToolDecorateIcon;

            public WalkModuleBean getWalkModule() {
                return walkModule;
            }

            public void setWalkModule(WalkModuleBean walkModule) {
                this.walkModule = walkModule;
            }

            public String getHomePageToolTrendColorValue() {
                return homePageToolTrendColorValue;
            }

            public void setHomePageToolTrendColorValue(String homePageToolTrendColorValue) {
                this.homePageToolTrendColorValue = homePageToolTrendColorValue;
            }

            public SwitchModuleBean getSwitchModule() {
                return switchModule;
            }

            public void setSwitchModule(SwitchModuleBean switchModule) {
                this.switchModule = switchModule;
            }


            public String getHomePageToolDecorateIcon() {
                return homePageToolDecorateIcon;
            }

            public void setHomePageToolDecorateIcon(String homePageToolDecorateIcon) {
                this.homePageToolDecorateIcon = homePageToolDecorateIcon;
            }

            /**
             * An icon and a color string for the walk entry, stored and returned unchanged. Like
             * every nested bean here, it computes its serialVersionUID from its own shape.
             */
            public static class WalkModuleBean implements Serializable {
                /**
                 * homePageToolWalkIcon : 11111
                 * homePageToolWalkColorValue : 11111
                 */

                private String homePageToolWalkIcon;
                private String homePageToolWalkColorValue;

                public String getHomePageToolWalkIcon() {
                    return homePageToolWalkIcon;
                }

                public void setHomePageToolWalkIcon(String homePageToolWalkIcon) {
                    this.homePageToolWalkIcon = homePageToolWalkIcon;
                }

                public String getHomePageToolWalkColorValue() {
                    return homePageToolWalkColorValue;
                }

                public void setHomePageToolWalkColorValue(String homePageToolWalkColorValue) {
                    this.homePageToolWalkColorValue = homePageToolWalkColorValue;
                }
            }

            /**
             * Holds separate icon and color strings for the plain and the selected state. The bean
             * does not choose between them, so the caller picks the pair that matches the current
             * state.
             */
            public static class SwitchModuleBean implements Serializable {
                /**
                 * homePageToolSwitchColorValue : 11111
                 * homePageToolSwitchIcon : 111
                 * homePageToolSwitchSelectedIcon : 11
                 * homePageToolSwitchSelectedColorValue : 11111111
                 */

                private String homePageToolSwitchColorValue;
                private String homePageToolSwitchIcon;
                private String homePageToolSwitchSelectedIcon;
                private String homePageToolSwitchSelectedColorValue;

                public String getHomePageToolSwitchIcon() {
                    return homePageToolSwitchIcon;
                }

                public void setHomePageToolSwitchIcon(String homePageToolSwitchIcon) {
                    this.homePageToolSwitchIcon = homePageToolSwitchIcon;
                }

                public String getHomePageToolSwitchColorValue() {
                    return homePageToolSwitchColorValue;
                }

                public void setHomePageToolSwitchColorValue(String homePageToolSwitchColorValue) {
                    this.homePageToolSwitchColorValue = homePageToolSwitchColorValue;
                }

                public String getHomePageToolSwitchSelectedIcon() {
                    return homePageToolSwitchSelectedIcon;
                }

                public void setHomePageToolSwitchSelectedIcon(String homePageToolSwitchSelectedIcon) {
                    this.homePageToolSwitchSelectedIcon = homePageToolSwitchSelectedIcon;
                }

                public String getHomePageToolSwitchSelectedColorValue() {
                    return homePageToolSwitchSelectedColorValue;
                }

                public void setHomePageToolSwitchSelectedColorValue(String homePageToolSwitchSelectedColorValue) {
                    this.homePageToolSwitchSelectedColorValue = homePageToolSwitchSelectedColorValue;
                }
            }
        }

        /**
         * The largest branch of the home-page tree: three nested module beans and two tip-icon
         * strings. Each nested bean is a separate serializable object that starts as null.
         */
        public static class FeedAreaBean implements Serializable {
            /**
             * homePageFeedNativeTipIcon : 111111
             * analyzeReportModule : {"babyReportArea":{"babyWeightItemIcon":"11111","babyHeadItemIcon":"1111","babyHeightItemIcon":"11","babyBackgroundItemIcon":"1111"},"homePageFeedAnalyzeReportBarColorValue":"1111","homePageFeedAnalyzeReportBackgroundIcon":"1111","reportTopArea":{"adultBodyTypeIcon":{"bodyTypeIcon_BZJRX_6":"11","bodyTypeIcon_PSJRX_8":"111","bodyTypeIcon_BZX_5":"111","bodyTypeIcon_JRXFP_3":"11","bodyTypeIcon_JRFDX_9":"1111","bodyTypeIcon_PSX_7":"1111","bodyTypeIcon_YXFP_1":"111","bodyTypeIcon_QFDLX_4":"111","bodyTypeIcon_FP_2":"111"},"fontColorValue":"1111"}}
             * itemRecordModule : {"homePageFeedItemIcon":"1111","homePageFeedItemMultifrequencyIcon":"11","homePageFeedItemDecorateIcon":"1111","homePageFeedItemBabyIcon":"1111"}
             * matchRecordModule : {"homePageFeedMatchThirdButtonFontColorValue":"111","firstButtonModule":{"homePageFeedMatchFirstButtonFontColorValue":"111","homePageFeedMatchFirstButtonBackgroundColorValue":"11"},"secondButtonModule":{"homePageFeedMatchSecondButtonFontColorValue":"111","homePageFeedMatchSecondButtonBackgroundColorValue":"1111"}}
             * homePageFeedTipIcon : 1111
             */

            private AnalyzeReportModuleBean analyzeReportModule;
            private ItemRecordModuleBean itemRecordModule;
            private MatchRecordModuleBean matchRecordModule;
            /**
             * The two tip icons are separate strings; setting one never fills in or clears the
             * other, and an unset one stays null.
             */
            private String homePageFeedTipIcon;
            private String homePageFeedNativeTipIcon;

            public String getHomePageFeedTipIcon() {
                return homePageFeedTipIcon;
            }

            public void setHomePageFeedTipIcon(String homePageFeedTipIcon) {
                this.homePageFeedTipIcon = homePageFeedTipIcon;
            }

            public String getHomePageFeedNativeTipIcon() {
                return homePageFeedNativeTipIcon;
            }

            public void setHomePageFeedNativeTipIcon(String homePageFeedNativeTipIcon) {
                this.homePageFeedNativeTipIcon = homePageFeedNativeTipIcon;
            }

            public ItemRecordModuleBean getItemRecordModule() {
                return itemRecordModule;
            }

            public void setItemRecordModule(ItemRecordModuleBean itemRecordModule) {
                this.itemRecordModule = itemRecordModule;
            }

            public MatchRecordModuleBean getMatchRecordModule() {
                return matchRecordModule;
            }

            public void setMatchRecordModule(MatchRecordModuleBean matchRecordModule) {
                this.matchRecordModule = matchRecordModule;
            }

            public AnalyzeReportModuleBean getAnalyzeReportModule() {
                return analyzeReportModule;
            }

            public void setAnalyzeReportModule(AnalyzeReportModuleBean analyzeReportModule) {
                this.analyzeReportModule = analyzeReportModule;
            }

            /**
             * Mixes two nested area beans with two strings, following the analyzeReportModule
             * sample. Its getters return the stored objects by reference, so a change made to a
             * returned area bean is visible through this bean too.
             */
            public static class AnalyzeReportModuleBean implements Serializable {
                /**
                 * babyReportArea : {"babyWeightItemIcon":"11111","babyHeadItemIcon":"1111","babyHeightItemIcon":"11","babyBackgroundItemIcon":"1111"}
                 * homePageFeedAnalyzeReportBarColorValue : 1111
                 * homePageFeedAnalyzeReportBackgroundIcon : 1111
                 * reportTopArea : {"adultBodyTypeIcon":{"bodyTypeIcon_BZJRX_6":"11","bodyTypeIcon_PSJRX_8":"111","bodyTypeIcon_BZX_5":"111","bodyTypeIcon_JRXFP_3":"11","bodyTypeIcon_JRFDX_9":"1111","bodyTypeIcon_PSX_7":"1111","bodyTypeIcon_YXFP_1":"111","bodyTypeIcon_QFDLX_4":"111","bodyTypeIcon_FP_2":"111"},"fontColorValue":"1111"}
                 */

                private BabyReportAreaBean babyReportArea;
                private String homePageFeedAnalyzeReportBarColorValue;
                private String homePageFeedAnalyzeReportBackgroundIcon;
                private ReportTopAreaBean reportTopArea;

                public BabyReportAreaBean getBabyReportArea() {
                    return babyReportArea;
                }

                public void setBabyReportArea(BabyReportAreaBean babyReportArea) {
                    this.babyReportArea = babyReportArea;
                }

                public String getHomePageFeedAnalyzeReportBarColorValue() {
                    return homePageFeedAnalyzeReportBarColorValue;
                }

                public void setHomePageFeedAnalyzeReportBarColorValue(String homePageFeedAnalyzeReportBarColorValue) {
                    this.homePageFeedAnalyzeReportBarColorValue = homePageFeedAnalyzeReportBarColorValue;
                }

                public String getHomePageFeedAnalyzeReportBackgroundIcon() {
                    return homePageFeedAnalyzeReportBackgroundIcon;
                }

                public void setHomePageFeedAnalyzeReportBackgroundIcon(String homePageFeedAnalyzeReportBackgroundIcon) {
                    this.homePageFeedAnalyzeReportBackgroundIcon = homePageFeedAnalyzeReportBackgroundIcon;
                }

                public ReportTopAreaBean getReportTopArea() {
                    return reportTopArea;
                }

                public void setReportTopArea(ReportTopAreaBean reportTopArea) {
                    this.reportTopArea = reportTopArea;
                }

                /**
                 * Four icon strings, one per key in the babyReportArea sample. The accessors are
                 * listed in a different order from the fields, which has no effect on behavior or
                 * on serialization.
                 */
                public static class BabyReportAreaBean implements Serializable {
                    /**
                     * babyWeightItemIcon : 11111
                     * babyHeadItemIcon : 1111
                     * babyHeightItemIcon : 11
                     * babyBackgroundItemIcon : 1111
                     */

                    private String babyWeightItemIcon;
                    private String babyHeadItemIcon;
                    private String babyHeightItemIcon;
                    private String babyBackgroundItemIcon;

                    public String getBabyBackgroundItemIcon() {
                        return babyBackgroundItemIcon;
                    }

                    public void setBabyBackgroundItemIcon(String babyBackgroundItemIcon) {
                        this.babyBackgroundItemIcon = babyBackgroundItemIcon;
                    }

                    public String getBabyWeightItemIcon() {
                        return babyWeightItemIcon;
                    }

                    public void setBabyWeightItemIcon(String babyWeightItemIcon) {
                        this.babyWeightItemIcon = babyWeightItemIcon;
                    }

                    public String getBabyHeightItemIcon() {
                        return babyHeightItemIcon;
                    }

                    public void setBabyHeightItemIcon(String babyHeightItemIcon) {
                        this.babyHeightItemIcon = babyHeightItemIcon;
                    }

                    public String getBabyHeadItemIcon() {
                        return babyHeadItemIcon;
                    }

                    public void setBabyHeadItemIcon(String babyHeadItemIcon) {
                        this.babyHeadItemIcon = babyHeadItemIcon;
                    }
                }

                /**
                 * Pairs one font color string with the nested body-type icon bean. The body-type
                 * bean is null until set, so a caller needs to check it before reading any of its
                 * nine icons.
                 */
                public static class ReportTopAreaBean implements Serializable {
                    /**
                     * adultBodyTypeIcon : {"bodyTypeIcon_BZJRX_6":"11","bodyTypeIcon_PSJRX_8":"111","bodyTypeIcon_BZX_5":"111","bodyTypeIcon_JRXFP_3":"11","bodyTypeIcon_JRFDX_9":"1111","bodyTypeIcon_PSX_7":"1111","bodyTypeIcon_YXFP_1":"111","bodyTypeIcon_QFDLX_4":"111","bodyTypeIcon_FP_2":"111"}
                     * fontColorValue : 1111
                     */

                    private AdultBodyTypeIconBean adultBodyTypeIcon;
                    private String fontColorValue;

                    public String getFontColorValue() {
                        return fontColorValue;
                    }

                    public void setFontColorValue(String fontColorValue) {
                        this.fontColorValue = fontColorValue;
                    }

                    public AdultBodyTypeIconBean getAdultBodyTypeIcon() {
                        return adultBodyTypeIcon;
                    }

                    public void setAdultBodyTypeIcon(AdultBodyTypeIconBean adultBodyTypeIcon) {
                        this.adultBodyTypeIcon = adultBodyTypeIcon;
                    }

                    /**
                     * Nine separate string fields rather than a map, one per key in the sample.
                     * The accessors below are ordered by the numeric suffix, 1 through 9, while
                     * the fields keep the sample's key order. The bean has no indexed access, so
                     * choosing an icon by number takes a switch or lookup in the caller.
                     */
                    public static class AdultBodyTypeIconBean implements Serializable {
                        /**
                         * bodyTypeIcon_BZJRX_6 : 11
                         * bodyTypeIcon_PSJRX_8 : 111
                         * bodyTypeIcon_BZX_5 : 111
                         * bodyTypeIcon_JRXFP_3 : 11
                         * bodyTypeIcon_JRFDX_9 : 1111
                         * bodyTypeIcon_PSX_7 : 1111
                         * bodyTypeIcon_YXFP_1 : 111
                         * bodyTypeIcon_QFDLX_4 : 111
                         * bodyTypeIcon_FP_2 : 111
                         */

                        private String bodyTypeIcon_BZJRX_6;
                        private String bodyTypeIcon_PSJRX_8;
                        private String bodyTypeIcon_BZX_5;
                        private String bodyTypeIcon_JRXFP_3;
                        private String bodyTypeIcon_JRFDX_9;
                        private String bodyTypeIcon_PSX_7;
                        private String bodyTypeIcon_YXFP_1;
                        private String bodyTypeIcon_QFDLX_4;
                        private String bodyTypeIcon_FP_2;

                        public String getBodyTypeIcon_YXFP_1() {
                            return bodyTypeIcon_YXFP_1;
                        }

                        public void setBodyTypeIcon_YXFP_1(String bodyTypeIcon_YXFP_1) {
                            this.bodyTypeIcon_YXFP_1 = bodyTypeIcon_YXFP_1;
                        }

                        public String getBodyTypeIcon_FP_2() {
                            return bodyTypeIcon_FP_2;
                        }

                        public void setBodyTypeIcon_FP_2(String bodyTypeIcon_FP_2) {
                            this.bodyTypeIcon_FP_2 = bodyTypeIcon_FP_2;
                        }

                        public String getBodyTypeIcon_JRXFP_3() {
                            return bodyTypeIcon_JRXFP_3;
                        }

                        public void setBodyTypeIcon_JRXFP_3(String bodyTypeIcon_JRXFP_3) {
                            this.bodyTypeIcon_JRXFP_3 = bodyTypeIcon_JRXFP_3;
                        }

                        public String getBodyTypeIcon_QFDLX_4() {
                            return bodyTypeIcon_QFDLX_4;
                        }

                        public void setBodyTypeIcon_QFDLX_4(String bodyTypeIcon_QFDLX_4) {
                            this.bodyTypeIcon_QFDLX_4 = bodyTypeIcon_QFDLX_4;
                        }

                        public String getBodyTypeIcon_BZX_5() {
                            return bodyTypeIcon_BZX_5;
                        }

                        public void setBodyTypeIcon_BZX_5(String bodyTypeIcon_BZX_5) {
                            this.bodyTypeIcon_BZX_5 = bodyTypeIcon_BZX_5;
                        }

                        public String getBodyTypeIcon_BZJRX_6() {
                            return bodyTypeIcon_BZJRX_6;
                        }

                        public void setBodyTypeIcon_BZJRX_6(String bodyTypeIcon_BZJRX_6) {
                            this.bodyTypeIcon_BZJRX_6 = bodyTypeIcon_BZJRX_6;
                        }

                        public String getBodyTypeIcon_PSX_7() {
                            return bodyTypeIcon_PSX_7;
                        }

                        public void setBodyTypeIcon_PSX_7(String bodyTypeIcon_PSX_7) {
                            this.bodyTypeIcon_PSX_7 = bodyTypeIcon_PSX_7;
                        }

                        public String getBodyTypeIcon_PSJRX_8() {
                            return bodyTypeIcon_PSJRX_8;
                        }

                        public void setBodyTypeIcon_PSJRX_8(String bodyTypeIcon_PSJRX_8) {
                            this.bodyTypeIcon_PSJRX_8 = bodyTypeIcon_PSJRX_8;
                        }

                        public String getBodyTypeIcon_JRFDX_9() {
                            return bodyTypeIcon_JRFDX_9;
                        }

                        public void setBodyTypeIcon_JRFDX_9(String bodyTypeIcon_JRFDX_9) {
                            this.bodyTypeIcon_JRFDX_9 = bodyTypeIcon_JRFDX_9;
                        }
                    }
                }
            }

            /**
             * Four icon strings for feed items, stored and returned as given; none has a fallback,
             * so an unset icon reads back as null.
             */
            public static class ItemRecordModuleBean implements Serializable {
                /**
                 * homePageFeedItemIcon : 1111
                 * homePageFeedItemMultifrequencyIcon : 11
                 * homePageFeedItemDecorateIcon : 1111
                 * homePageFeedItemBabyIcon : 1111
                 */

                private String homePageFeedItemIcon;
                private String homePageFeedItemMultifrequencyIcon;
                private String homePageFeedItemDecorateIcon;
                private String homePageFeedItemBabyIcon;

                public String getHomePageFeedItemMultifrequencyIcon() {
                    return homePageFeedItemMultifrequencyIcon;
                }

                public void setHomePageFeedItemMultifrequencyIcon(String homePageFeedItemMultifrequencyIcon) {
                    this.homePageFeedItemMultifrequencyIcon = homePageFeedItemMultifrequencyIcon;
                }

                public String getHomePageFeedItemDecorateIcon() {
                    return homePageFeedItemDecorateIcon;
                }

                public void setHomePageFeedItemDecorateIcon(String homePageFeedItemDecorateIcon) {
                    this.homePageFeedItemDecorateIcon = homePageFeedItemDecorateIcon;
                }

                public String getHomePageFeedItemIcon() {
                    return homePageFeedItemIcon;
                }

                public void setHomePageFeedItemIcon(String homePageFeedItemIcon) {
                    this.homePageFeedItemIcon = homePageFeedItemIcon;
                }

                public String getHomePageFeedItemBabyIcon() {
                    return homePageFeedItemBabyIcon;
                }

                public void setHomePageFeedItemBabyIcon(String homePageFeedItemBabyIcon) {
                    this.homePageFeedItemBabyIcon = homePageFeedItemBabyIcon;
                }
            }

            /**
             * One loose font color plus two nested button beans, following the matchRecordModule
             * sample. The third button has only a font color here, with no background value and no
             * bean of its own.
             */
            public static class MatchRecordModuleBean implements Serializable {
                /**
                 * homePageFeedMatchThirdButtonFontColorValue : 111
                 * firstButtonModule : {"homePageFeedMatchFirstButtonFontColorValue":"111","homePageFeedMatchFirstButtonBackgroundColorValue":"11"}
                 * secondButtonModule : {"homePageFeedMatchSecondButtonFontColorValue":"111","homePageFeedMatchSecondButtonBackgroundColorValue":"1111"}
                 */

                private String homePageFeedMatchThirdButtonFontColorValue;
                private FirstButtonModuleBean firstButtonModule;
                private SecondButtonModuleBean secondButtonModule;

                public FirstButtonModuleBean getFirstButtonModule() {
                    return firstButtonModule;
                }

                public void setFirstButtonModule(FirstButtonModuleBean firstButtonModule) {
                    this.firstButtonModule = firstButtonModule;
                }

                public SecondButtonModuleBean getSecondButtonModule() {
                    return secondButtonModule;
                }

                public void setSecondButtonModule(SecondButtonModuleBean secondButtonModule) {
                    this.secondButtonModule = secondButtonModule;
                }

                public String getHomePageFeedMatchThirdButtonFontColorValue() {
                    return homePageFeedMatchThirdButtonFontColorValue;
                }

                public void setHomePageFeedMatchThirdButtonFontColorValue(String homePageFeedMatchThirdButtonFontColorValue) {
                    this.homePageFeedMatchThirdButtonFontColorValue = homePageFeedMatchThirdButtonFontColorValue;
                }


                /**
                 * A font color and a background color for the first button. The two strings are
                 * independent, so one can be null while the other is set.
                 */
                public static class FirstButtonModuleBean implements Serializable {
                    /**
                     * homePageFeedMatchFirstButtonFontColorValue : 111
                     * homePageFeedMatchFirstButtonBackgroundColorValue : 11
                     */

                    private String homePageFeedMatchFirstButtonFontColorValue;
                    private String homePageFeedMatchFirstButtonBackgroundColorValue;

                    public String getHomePageFeedMatchFirstButtonFontColorValue() {
                        return homePageFeedMatchFirstButtonFontColorValue;
                    }

                    public void setHomePageFeedMatchFirstButtonFontColorValue(String homePageFeedMatchFirstButtonFontColorValue) {
                        this.homePageFeedMatchFirstButtonFontColorValue = homePageFeedMatchFirstButtonFontColorValue;
                    }

                    public String getHomePageFeedMatchFirstButtonBackgroundColorValue() {
                        return homePageFeedMatchFirstButtonBackgroundColorValue;
                    }

                    public void setHomePageFeedMatchFirstButtonBackgroundColorValue(String homePageFeedMatchFirstButtonBackgroundColorValue) {
                        this.homePageFeedMatchFirstButtonBackgroundColorValue = homePageFeedMatchFirstButtonBackgroundColorValue;
                    }
                }

                /**
                 * Same two-string layout as FirstButtonModuleBean but a separate class with no
                 * shared parent, so a change to one button's fields has to be repeated in the
                 * other by hand.
                 */
                public static class SecondButtonModuleBean implements Serializable {
                    /**
                     * homePageFeedMatchSecondButtonFontColorValue : 111
                     * homePageFeedMatchSecondButtonBackgroundColorValue : 1111
                     */

                    private String homePageFeedMatchSecondButtonFontColorValue;
                    private String homePageFeedMatchSecondButtonBackgroundColorValue;

                    public String getHomePageFeedMatchSecondButtonFontColorValue() {
                        return homePageFeedMatchSecondButtonFontColorValue;
                    }

                    public void setHomePageFeedMatchSecondButtonFontColorValue(String homePageFeedMatchSecondButtonFontColorValue) {
                        this.homePageFeedMatchSecondButtonFontColorValue = homePageFeedMatchSecondButtonFontColorValue;
                    }

                    public String getHomePageFeedMatchSecondButtonBackgroundColorValue() {
                        return homePageFeedMatchSecondButtonBackgroundColorValue;
                    }

                    public void setHomePageFeedMatchSecondButtonBackgroundColorValue(String homePageFeedMatchSecondButtonBackgroundColorValue) {
                        this.homePageFeedMatchSecondButtonBackgroundColorValue = homePageFeedMatchSecondButtonBackgroundColorValue;
                    }
                }
            }
        }

    }

    /**
     * The only nested bean that ThemeModel reads itself: getMineFunctionTypeArray walks
     * functionArea. The sample shows three groups with groupType 1, 2 and 3 and singleType values
     * that run from 1 to 11 across them.
     */
    public static class MinePageBean implements Serializable {
        /**
         * minePageBackgroundIcon : 11111
         * otherArea : {"girthModule":{"singleTitle":"11","icon":"111"},"goalModule":{"singleTitle":"111","icon":"11111"},"InviteModule":{"singleTitle":"1111","icon":"11"},"tmallGenieModule":{"singleTitle":"1111","icon":"1111"}}
         * babyArea : {"unitModule":{"singleTitle":"11","icon":"1111"},"patternModule":{"singleTitle":"1111","icon":"1111"}}
         * functionArea : [{"groupTitle":"1111","groupType":1,"functionList":[{"singleTitle":"11","icon":"1111","singleType":1},{"singleTitle":"11","icon":"1111","singleType":2},{"singleTitle":"11","icon":"1111","singleType":3},{"singleTitle":"11","icon":"1111","singleType":4},{"singleTitle":"11","icon":"1111","singleType":5}]},{"groupTitle":"1111","groupType":2,"functionList":[{"singleTitle":"11","icon":"1111","singleType":6},{"singleTitle":"11","icon":"1111","singleType":7},{"singleTitle":"11","icon":"1111","singleType":8},{"singleTitle":"11","icon":"1111","singleType":9},{"singleTitle":"11","icon":"1111","singleType":10}]},{"groupTitle":"1111","groupType":3,"functionList":[{"singleTitle":"11","icon":"1111","singleType":11}]}]
         */

        private String minePageBackgroundIcon;
        private OtherAreaBean otherArea;
        private BabyAreaBean babyArea;
        /**
         * Stored and returned by reference, without a copy. Edits to this list after the icon map
         * was built do not reach that map, because the map is not rebuilt.
         */
        private List<FunctionAreaBean> functionArea;

        public String getMinePageBackgroundIcon() {
            return minePageBackgroundIcon;
        }

        public void setMinePageBackgroundIcon(String minePageBackgroundIcon) {
            this.minePageBackgroundIcon = minePageBackgroundIcon;
        }

        public OtherAreaBean getOtherArea() {
            return otherArea;
        }

        public void setOtherArea(OtherAreaBean otherArea) {
            this.otherArea = otherArea;
        }

        public BabyAreaBean getBabyArea() {
            return babyArea;
        }

        public void setBabyArea(BabyAreaBean babyArea) {
            this.babyArea = babyArea;
        }

        public List<FunctionAreaBean> getFunctionArea() {
            return functionArea;
        }

        /**
         * Replaces the whole list reference; nothing in this bean rebuilds or clears the cached
         * icon map held by ThemeModel.
         */
        public void setFunctionArea(List<FunctionAreaBean> functionArea) {
            this.functionArea = functionArea;
        }

        /**
         * Four module beans, one per key in the otherArea sample. Each is a separate class with
         * the same singleTitle and icon pair.
         */
        public static class OtherAreaBean implements Serializable {
            /**
             * girthModule : {"singleTitle":"11","icon":"111"}
             * goalModule : {"singleTitle":"111","icon":"11111"}
             * InviteModule : {"singleTitle":"1111","icon":"11"}
             * tmallGenieModule : {"singleTitle":"1111","icon":"1111"}
             */

            private GirthModuleBean girthModule;
            private GoalModuleBean goalModule;
            private InviteModuleBean InviteModule;
            private TmallGenieModuleBean tmallGenieModule;

            public InviteModuleBean getInviteModule() {
                return InviteModule;
            }

            public void setInviteModule(InviteModuleBean InviteModule) {
                this.InviteModule = InviteModule;
            }

            public GoalModuleBean getGoalModule() {
                return goalModule;
            }

            public void setGoalModule(GoalModuleBean goalModule) {
                this.goalModule = goalModule;
            }

            public GirthModuleBean getGirthModule() {
                return girthModule;
            }

            public void setGirthModule(GirthModuleBean girthModule) {
                this.girthModule = girthModule;
            }

            public TmallGenieModuleBean getTmallGenieModule() {
                return tmallGenieModule;
            }

            public void setTmallGenieModule(TmallGenieModuleBean tmallGenieModule) {
                this.tmallGenieModule = tmallGenieModule;
            }

            /**
             * A title string and an icon string, stored as given. The four module beans in
             * OtherAreaBean implement only Serializable and share no parent type, so code that
             * treats them alike has to handle each class by name.
             */
            public static class InviteModuleBean implements Serializable {
                /**
                 * singleTitle : 1111
                 * icon : 11
                 */

                private String singleTitle;
                private String icon;

                public String getSingleTitle() {
                    return singleTitle;
                }

                public void setSingleTitle(String singleTitle) {
                    this.singleTitle = singleTitle;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }
            }

            /**
             * Same singleTitle and icon layout as InviteModuleBean, kept as its own class with its
             * own computed serialVersionUID.
             */
            public static class GoalModuleBean implements Serializable {
                /**
                 * singleTitle : 111
                 * icon : 11111
                 */

                private String singleTitle;
                private String icon;

                public String getSingleTitle() {
                    return singleTitle;
                }

                public void setSingleTitle(String singleTitle) {
                    this.singleTitle = singleTitle;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }
            }

            /**
             * Same two-string layout again. A change to the title and icon pair in one module
             * class does not carry over to the other three.
             */
            public static class GirthModuleBean implements Serializable {
                /**
                 * singleTitle : 11
                 * icon : 111
                 */

                private String singleTitle;
                private String icon;

                public String getSingleTitle() {
                    return singleTitle;
                }

                public void setSingleTitle(String singleTitle) {
                    this.singleTitle = singleTitle;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }
            }

            /**
             * The last of the four look-alike module beans: a title and an icon, with no checks on
             * either string.
             */
            public static class TmallGenieModuleBean implements Serializable {
                /**
                 * singleTitle : 1111
                 * icon : 1111
                 */

                private String singleTitle;
                private String icon;

                public String getSingleTitle() {
                    return singleTitle;
                }

                public void setSingleTitle(String singleTitle) {
                    this.singleTitle = singleTitle;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }
            }
        }

        /**
         * Two module beans for the babyArea sample, each null until set. It holds no strings of
         * its own.
         */
        public static class BabyAreaBean implements Serializable {
            /**
             * unitModule : {"singleTitle":"11","icon":"1111"}
             * patternModule : {"singleTitle":"1111","icon":"1111"}
             */

            private UnitModuleBean unitModule;
            private PatternModuleBean patternModule;

            public UnitModuleBean getUnitModule() {
                return unitModule;
            }

            public void setUnitModule(UnitModuleBean unitModule) {
                this.unitModule = unitModule;
            }

            public PatternModuleBean getPatternModule() {
                return patternModule;
            }

            public void setPatternModule(PatternModuleBean patternModule) {
                this.patternModule = patternModule;
            }

            /**
             * A title and an icon stored as given. Its layout matches PatternModuleBean, but the
             * two are separate classes.
             */
            public static class UnitModuleBean implements Serializable {
                /**
                 * singleTitle : 11
                 * icon : 1111
                 */

                private String singleTitle;
                private String icon;

                public String getSingleTitle() {
                    return singleTitle;
                }

                public void setSingleTitle(String singleTitle) {
                    this.singleTitle = singleTitle;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }
            }

            /**
             * Same title and icon pair as UnitModuleBean. It is read and written only through its
             * own accessors.
             */
            public static class PatternModuleBean implements Serializable {
                /**
                 * singleTitle : 1111
                 * icon : 1111
                 */

                private String singleTitle;
                private String icon;

                public String getSingleTitle() {
                    return singleTitle;
                }

                public void setSingleTitle(String singleTitle) {
                    this.singleTitle = singleTitle;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }
            }
        }

        /**
         * One group of mine-page functions. getMineFunctionTypeArray reads only functionList from
         * here; the title and the group type are kept for callers and play no part in the icon
         * map.
         */
        public static class FunctionAreaBean implements Serializable {
            /**
             * groupTitle : 1111
             * groupType : 1
             * functionList : [{"singleTitle":"11","icon":"1111","singleType":1},{"singleTitle":"11","icon":"1111","singleType":2},{"singleTitle":"11","icon":"1111","singleType":3},{"singleTitle":"11","icon":"1111","singleType":4},{"singleTitle":"11","icon":"1111","singleType":5}]
             */

            private String groupTitle;
            /**
             * An int, so a group whose source gave no value reads as 0. Nothing here limits it to
             * the 1, 2 and 3 shown in the sample.
             */
            private int groupType;
            /**
             * Must be non-null whenever this group sits in a minePage that
             * getMineFunctionTypeArray walks, since the loop iterates it directly.
             */
            private List<FunctionListBean> functionList;

            public int getGroupType() {
                return groupType;
            }

            public void setGroupType(int groupType) {
                this.groupType = groupType;
            }

            public String getGroupTitle() {
                return groupTitle;
            }

            public void setGroupTitle(String groupTitle) {
                this.groupTitle = groupTitle;
            }


            public List<FunctionListBean> getFunctionList() {
                return functionList;
            }

            public void setFunctionList(List<FunctionListBean> functionList) {
                this.functionList = functionList;
            }

            /**
             * One function entry. Its singleType and icon become one key and value of ThemeModel's
             * SparseArray, while singleTitle is kept only for callers.
             */
            public static class FunctionListBean implements Serializable {
                /**
                 * singleTitle : 11
                 * icon : 1111
                 * singleType : 1
                 */

                private String singleTitle;
                private String icon;
                /**
                 * The key used by getMineFunctionTypeArray. It is 0 when never set, and entries
                 * with equal values collapse into one map entry, the later one winning.
                 */
                private int singleType;

                public int getSingleType() {
                    return singleType;
                }

                public void setSingleType(int singleType) {
                    this.singleType = singleType;
                }

                public String getSingleTitle() {
                    return singleTitle;
                }

                public void setSingleTitle(String singleTitle) {
                    this.singleTitle = singleTitle;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }
            }
        }
    }

    /**
     * equals and hashCode are not overridden, so two ThemeModel objects with the same themeId are
     * still different objects to collections and comparisons.
     */
    @Override
    public String toString() {
        // Built by string concatenation, so a null field prints as null, and string fields are
        // wrapped in single quotes. For example, themeId 5, version 2 and tabBgUrl null give
        // ThemeModel{themeId=5, version=2, ..., tabBgUrl='null', ...}. homePage prints through
        // Object.toString, because HomePageBean does not override it, giving the class name and a
        // hash code. zipPath, minePage, commonAdModule, commonSharePageModule and the cached array
        // are left out.
        return "ThemeModel{" +
                "themeId=" + themeId +
                ", version=" + version +
                ", isCompleted=" + isCompleted +
                ", dynamicTab=" + dynamicTab +
                ", trendTab=" + trendTab +
                ", weightTab=" + weightTab +
                ", discoverTab=" + discoverTab +
                ", personTab=" + personTab +
                ", tabBgUrl='" + tabBgUrl + '\'' +
                ", mainPageTitleBackground='" + mainPageTitleBackground + '\'' +
                ", discoveryRedDotColor='" + discoveryRedDotColor + '\'' +
                ", commonColorValue='" + commonColorValue + '\'' +
                ", homePage=" + homePage +
                ", progress=" + progress +
                '}';
    }
}
