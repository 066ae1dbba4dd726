package com.gartatia.pianpian.bean.jsonBean;

import com.gartatia.pianpian.bean.dataBean.MessageBean;

import java.util.List;

/**
 * {"error":0,"errmsg":"OK","result":{"messages":[{...}],"has_more":true}}
 * 消息列表，按 cursor 分页
 */
public class GetMessageJson extends BaseJson {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        private List<MessageBean> messages;
        private boolean has_more;

        public List<MessageBean> getMessages() {
            return messages;
        }

        public void setMessages(List<MessageBean> messages) {
            this.messages = messages;
        }

        public boolean isHas_more() {
            return has_more;
        }

        public void setHas_more(boolean has_more) {
            this.has_more = has_more;
        }
    }
}
