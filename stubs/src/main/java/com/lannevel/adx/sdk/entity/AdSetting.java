// Stand-in for the adx SDK's settings entity: only the waterfall entry (So) the loaders read.
package com.lannevel.adx.sdk.entity;

public class AdSetting {
    public static class Data {
        public static class As {
            public static class Wf {
                /**
                 * One waterfall entry: platform id, platform unit id (si), position, valid time,
                 * slot type and cpm.
                 */
                public static class So {
                    private String id;
                    private String si;
                    private int pos;
                    private long vt;
                    private int st;
                    private String cpm;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getSi() {
                        return si;
                    }

                    public void setSi(String si) {
                        this.si = si;
                    }

                    public int getPos() {
                        return pos;
                    }

                    public void setPos(int pos) {
                        this.pos = pos;
                    }

                    public long getVt() {
                        return vt;
                    }

                    public void setVt(long vt) {
                        this.vt = vt;
                    }

                    public int getSt() {
                        return st;
                    }

                    public void setSt(int st) {
                        this.st = st;
                    }

                    public String getCpm() {
                        return cpm;
                    }

                    public void setCpm(String cpm) {
                        this.cpm = cpm;
                    }
                }
            }
        }
    }
}
