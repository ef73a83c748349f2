/*
 * Wraps one object holding a list of article entries, each with an id, a title and a list of
 * picture url strings. RecommandArticleEntityWrapper declares the same three fields in a different
 * order.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class ProjectArticleEntityWrapper extends EntityWrapper {
    private ProjectArticleEntity data;

    public ProjectArticleEntity getData() {
        return data;
    }

    public void setData(ProjectArticleEntity data) {
        this.data = data;
    }

    public static class ProjectArticleEntity implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * ListBean is static so it can be built without an outer instance.
         */
        public static class ListBean implements Serializable {
            private String id;
            /**
             * pic_url_list may be null or empty; showing a first picture needs both checks before
             * get(0), which otherwise throws NullPointerException or IndexOutOfBoundsException.
             */
            private List<String> pic_url_list;
            private String article_title;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public List<String> getPic_url_list() {
                return pic_url_list;
            }

            public void setPic_url_list(List<String> pic_url_list) {
                this.pic_url_list = pic_url_list;
            }

            public String getArticle_title() {
                return article_title;
            }

            public void setArticle_title(String article_title) {
                this.article_title = article_title;
            }
        }
    }
}
