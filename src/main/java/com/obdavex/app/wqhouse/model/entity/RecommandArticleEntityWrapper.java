/*
 * Wraps one object whose list holds article entries with an id, a title and a list of picture url
 * strings, matching ProjectArticleEntity's ListBean field for field but as a separate type, so one
 * cannot be assigned to the other.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class RecommandArticleEntityWrapper extends EntityWrapper {
    private RecommandArticleEntity data;

    public RecommandArticleEntity getData() {
        return data;
    }

    public void setData(RecommandArticleEntity data) {
        this.data = data;
    }

    public static class RecommandArticleEntity implements Serializable {
        private List<ArticleBean> list;

        public List<ArticleBean> getList() {
            return list;
        }

        public void setList(List<ArticleBean> list) {
            this.list = list;
        }

        public static class ArticleBean implements Serializable {
            private String id;
            private String article_title;
            /**
             * pic_url_list is returned as stored; a null list and an empty one both leave no
             * picture url, and each needs its own check before get(0).
             */
            private List<String> pic_url_list;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getArticle_title() {
                return article_title;
            }

            public void setArticle_title(String article_title) {
                this.article_title = article_title;
            }

            public List<String> getPic_url_list() {
                return pic_url_list;
            }

            public void setPic_url_list(List<String> pic_url_list) {
                this.pic_url_list = pic_url_list;
            }
        }
    }
}
