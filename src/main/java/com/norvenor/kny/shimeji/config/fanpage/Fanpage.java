/*
 * Holds one fanpage entry: a link, the target it applies to, and an enable flag. The setters
 * return this so calls can chain, and the no-argument constructor leaves the fields null and
 * false.
 */
package com.norvenor.kny.shimeji.config.fanpage;

public class Fanpage {

    public String target;

    public String link;

    public boolean enable;

    public Fanpage() {
    }

    /**
     * The parameter order is link then target, which is the reverse of the field declaration
     * order.
     */
    public Fanpage(String link, String target, boolean enable) {
        this.link = link;
        this.target = target;
        this.enable = enable;
    }

    public String getLink() {
        return link;
    }

    public String getTarget() {
        return target;
    }

    public boolean isEnable() {
        return enable;
    }

    public Fanpage setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public Fanpage setLink(String link) {
        this.link = link;
        return this;
    }

    public Fanpage setTarget(String target) {
        this.target = target;
        return this;
    }
}
