package sdk.pay;

/**
 * Where the Ali pay page lies: pages under aliUrl hold the next URL as the value of the element
 * with the id imgId.
 */
final class PageConfig {
    private final String aliUrl;
    private final String imgId;

    PageConfig(String aliUrl, String imgId) {
        this.aliUrl = aliUrl;
        this.imgId = imgId;
    }

    final String getAliUrl() {
        return this.aliUrl;
    }

    final String getImgId() {
        return this.imgId;
    }
}
