package app.catalog;

import java.util.List;

/**
 * One chapter of a point-reading book's catalogue: its title, whether it is paid (type 2) or
 * free (type 3), and its sections.
 */
public class Chapter {
    public String title;
    public int type;
    public List<Section> sections;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    public List<Section> getItems() {
        return sections;
    }

    /**
     * One section of a chapter: its title and where it starts, as a page index and page number
     * (new catalogue) or as a comma list of page ids (old catalogue).
     */
    public static class Section {
        public String title;
        public int pageIndex;
        public int pageNumber;
        public String pageIds;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public int getPageNum() {
            return pageNumber;
        }

        public String getPageIds() {
            return pageIds;
        }
    }
}
