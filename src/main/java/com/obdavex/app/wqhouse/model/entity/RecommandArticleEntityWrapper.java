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

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
