/*
 * Read-only container for one home page load: carousel pictures, three MenuData lists for separate
 * home sections, and a list of guidance entries. Any list is null when never set, so callers must
 * check it before iterating.
 */
package cn.melreza.app.qh.model;

import java.util.List;

/**
 * 首页数据（按所选地区）：轮播图、顶部功能、业务经办、热门事项、办事指南
 */
public class HomeModel {

    private List<CarouselPictureBean> carouselPicture;
    private List<MenuData> topFunction;
    private List<MenuData> businessManage;
    private List<MenuData> hotManage;
    private List<GuidanceContentBean> guidanceContent;

    public List<CarouselPictureBean> getCarouselPicture() {
        return carouselPicture;
    }

    public List<MenuData> getTopFunction() {
        return topFunction;
    }

    public List<MenuData> getBusinessManage() {
        return businessManage;
    }

    public List<MenuData> getHotManage() {
        return hotManage;
    }

    public List<GuidanceContentBean> getGuidanceContent() {
        return guidanceContent;
    }

    /** 轮播图 */
    public static class CarouselPictureBean {
        private String imgUrl;
        private String jumpUrl;
        /**
         * dataStas is a String, so it must be compared with equals("0") to decide whether jumpUrl
         * may be opened.
         */
        private String dataStas;//0 可跳转

        public String getImgUrl() {
            return imgUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getDataStas() {
            return dataStas;
        }
    }

    /** 办事指南 */
    public static class GuidanceContentBean {
        /**
         * guideId identifies the entry; BsznAdapter shows only the title and hands the whole bean
         * to its listener.
         */
        private String guideId;
        private String title;

        public String getGuideId() {
            return guideId;
        }

        public String getTitle() {
            return title;
        }
    }
}
