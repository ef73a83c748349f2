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
        private String list;
        private List<ArticleBean> article;

        public String getList() {
            return list;
        }

        public void setList(String list) {
            this.list = list;
        }

        public List<ArticleBean> getArticle() {
            return article;
        }

        public void setArticle(List<ArticleBean> article) {
            this.article = article;
        }

        public static class ArticleBean implements Serializable {
            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
