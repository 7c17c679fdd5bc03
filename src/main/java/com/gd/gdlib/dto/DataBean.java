/*
 * Holds the sender of one app request, with the sender compared by id alone so the same sender
 * counts once in sets and maps.
 */
package com.gd.gdlib.dto;

/**
 * One Facebook app request; only its sender is kept.
 */
public class DataBean {

    /**
     * Null until set; nothing here fills it.
     */
    private FromBean from;

    public FromBean getFrom() {
        return from;
    }

    public void setFrom(FromBean from) {
        this.from = from;
    }

    /**
     * The user who sent the request. Two senders with the same id are the same sender.
     */
    public static class FromBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof FromBean)) {
                return false;
            }
            // The name is ignored: two senders with the same id and different names are equal, and
            // two with null ids are equal too.
            String otherId = ((FromBean) o).id;
            return id == null ? otherId == null : id.equals(otherId);
        }

        @Override
        public int hashCode() {
            // Uses only id, matching equals, so equal senders give equal hashes; a null id hashes
            // to 0.
            return id == null ? 0 : id.hashCode();
        }

        @Override
        public String toString() {
            return "FromBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
