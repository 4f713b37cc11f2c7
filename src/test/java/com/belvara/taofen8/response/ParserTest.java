/*
 * Robolectric tests that give JSON to each BaseResponseParser subclass and check the Message codes
 * it sends to a main-looper Handler, the objects carried by those messages, and handleResponse's
 * return value. parse builds the parser around the test's handler. It clears earlier messages,
 * runs handleResponse with transport code 0 and idles the main looper so posted messages are
 * delivered. It then returns their what codes joined by commas, for example "1101,501" for a fanli
 * list followed by an update URL. Code 4 marks a body the parser rejects (bad JSON or a missing
 * required field), and 5 a failed resultStatus. The other codes are specific to each parser.
 */
package com.belvara.taofen8.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each parser's required and optional fields, statuses, bad JSON and update messages. */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {
    private final List<Message> got = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a Message once handleMessage returns, so a copy is kept; storing
            // msg itself would leave its what and obj cleared.
            got.add(Message.obtain(msg));
        }
    };
    /**
     * handleResponse's result from the last parse: false after a failed status, true after bad
     * JSON or a partly read fanli list.
     */
    private boolean returned;

    /** Parses json (single quotes for double) and returns the messages' whats; objects stay in got. */
    private String parse(Function<Handler, BaseResponseParser> parser, String json) {
        got.clear();
        // Code 0 makes the parser read the body; the first test shows a nonzero code forwarded as
        // the what even with a null body.
        returned = parser.apply(handler).handleResponse(0, json.replace('\'', '"'));
        // Messages sent to the handler wait in the paused main looper until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder whats = new StringBuilder();
        for (Message msg : got) {
            whats.append(whats.length() == 0 ? "" : ",").append(msg.what);
        }
        return whats.toString();
    }

    private Object obj(int i) {
        return got.get(i).obj;
    }

    @Test
    public void aTransportCodeIsForwardedAndAFailedStatusOrBadJsonIsReported() {
        got.clear();
        assertTrue(new UserInfoParser(handler).handleResponse(3, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, got.get(0).what);
        // resultStatus 300 here and 99 below fail with 5, while 100, 200 and 299 are accepted, as
        // the shop test shows.
        assertEquals("5", parse(UserInfoParser::new, "{'resultStatus':300}"));
        assertFalse(returned);
        assertEquals("5", parse(SubmitAckParser::new, "{'resultStatus':99}"));
        assertEquals("4", parse(ReportAckParser::new, "not json"));
        assertTrue(returned);
    }

    @Test
    public void userInfoNeedsAllFourFields() {
        assertEquals("701", parse(UserInfoParser::new, "{'resultStatus':200,'level':2,'nick':'n','userId':'u','outerCode':'o'}"));
        UserInfo user = (UserInfo) obj(0);
        assertEquals("n u o 2", user.userNick + " " + user.userId + " " + user.outerCode + " " + user.level);
        // Leaving out outerCode alone is enough for the whole answer to be rejected.
        assertEquals("4", parse(UserInfoParser::new, "{'resultStatus':200,'level':2,'nick':'n','userId':'u'}"));
    }

    @Test
    public void fanliListsHaveAnOptionalItemIdAndUpdateMessages() {
        String entry = "{'price':'1','title':'t','fanli':'f','imageUrl':'i','fanliDate':'d'}";
        // Status 201 gives two messages: 1101 with the list, then 501 with updateUrl.
        assertEquals("1101,501", parse(FanliListParser::new, "{'resultStatus':201,'updateUrl':'u','fanliList':[" + entry + "]}"));
        assertNull(((FanliItem) ((List) obj(0)).get(0)).itemId);
        assertEquals("u", obj(1));
        // With status 202 and no list, 1101 still arrives with an empty list before the 4, and
        // handleResponse returns true.
        assertEquals("1101,4", parse(FanliListParser::new, "{'resultStatus':202}"));
        assertTrue(((List) obj(0)).isEmpty());
        assertTrue(returned);
        // An entry missing its other fields sends only 4; no partial list is delivered.
        assertEquals("4", parse(FanliListParser::new, "{'resultStatus':200,'fanliList':[{'price':'1'}]}"));
    }

    @Test
    public void itemListsDefaultEveryFieldAndKeepTheCategoriesBeforeABadOne() {
        // The second category has no cid, so reading stops there and only the first category is
        // kept.
        assertEquals("301", parse(ItemListParser::new, "{'resultStatus':200,'itemArray':[{'title':'t'}],"
                + "'categoryArray':[{'title':'a','cid':'1'},{'title':'b'}]}"));
        VipCategoryData data = (VipCategoryData) obj(0);
        ItemInfo info = (ItemInfo) data.items.get(0);
        // A lone title gives fanli "0", an empty price and oldPrice, and a null sellerCids.
        assertEquals("t|0||", info.title + "|" + info.fanli + "|" + info.price + "|" + info.oldPrice);
        assertNull(info.sellerCids);
        assertEquals(1, data.categories.size());
        assertNull(data.vip);
    }

    @Test
    public void focusImagesAreOptionalInTheBannerParserButFatalInTheListParser() {
        String focus = "{'title':'t','allowRemove':'y','sellerNick':'s','imageUrl':'i','focusId':'f','type':1,"
                + "'imageArr':[{'url':'a'},{'x':'b'},{'url':'c'}]}";
        assertEquals("802", parse(FocusBannerParser::new, "{'resultStatus':200,'focusList':[" + focus + "],'bannerList':"
                + "[{'id':1,'type':'t','pageArgument':'p','itemId':'i','imageUrl':'u','cooperation':'c','screenIndex':'0'}]}"));
        HomeFocusData data = (HomeFocusData) obj(0);
        // Of three images, the one without url stops the reading, so only the first one is kept,
        // not two.
        assertEquals(1, ((FocusItem) data.focusList.get(0)).imageList.size());
        assertEquals("p", ((BannerItem) data.banners.get(0)).pageArgument);
        // The focus list is empty and no bannerList is given, and the answer is rejected.
        assertEquals("4", parse(FocusBannerParser::new, "{'resultStatus':200,'focusList':[]}"));
        // The same focus entry with its bad image makes the list parser reject everything; an
        // absent focusList is accepted.
        assertEquals("4", parse(FocusListParser::new, "{'resultStatus':200,'focusList':[" + focus + "]}"));
        assertEquals("801", parse(FocusListParser::new, "{'resultStatus':200}"));
    }

    @Test
    public void viewPagesDefaultTheirFieldsAndKeepAbsentListsNull() {
        // Without viewData the view still arrives, with null lists and pageNo "1".
        assertEquals("201", parse(HomeViewParser::new, "{'resultStatus':200}"));
        ViewData view = (ViewData) obj(0);
        assertNull(view.viewName);
        assertNull(view.bannerList);
        assertEquals("1", view.pageNo);
        assertEquals("201", parse(HomeViewParser::new, "{'resultStatus':200,'viewData':{'itemList':[{'price':'9'}]}}"));
        assertEquals("9", ((ProductEntry) ((ViewData) obj(0)).itemList.get(0)).price);
        assertNull(((ViewData) obj(0)).bannerList);
    }

    @Test
    public void pageConfigNeedsItsKeyAndStartPage() {
        assertEquals("101", parse(PageConfigParser::new, "{'resultStatus':200,'changeKey':'k','startPage':2,'pageDetails':"
                + "[{'id':1,'dataType':'d','pageArgument':'p','controllerName':'c','defaultPage':true}]}"));
        assertTrue(((PageDetail) ((PageConfigData) obj(0)).pageDetails.get(0)).defaultPage);
        // Without changeKey the config is rejected even though startPage is present.
        assertEquals("4", parse(PageConfigParser::new, "{'resultStatus':200,'startPage':2}"));
    }

    @Test
    public void shopOutlinesAndThemesNeedTheirLists() {
        String outline = "'shopOutline':{'sellerNick':'s','creditLevel':'1','babyCount':'2','goodRate':'g','collection':'c',"
                + "'shopNick':'n','shopLogo':'l'}";
        assertEquals("301", parse(ShopOutlineParser::new, "{'resultStatus':200," + outline + ",'shopCategoryList':[{'title':'t',"
                + "'parShopCid1':'p','shopCid1':'c','isMore':'n','shopItemArray':[{'price':'1','title':'t','itemId':'i',"
                + "'fanli':'f','tk_rate':'r','imageUrl':'u','sellerCids':'s'}]}]}"));
        ShopDetail shop = (ShopDetail) obj(0);
        // oldPrice, which is absent, defaults to the empty string.
        assertEquals("", ((ItemInfo) ((ShopCategory) shop.categories.get(0)).items.get(0)).oldPrice);
        assertEquals("4", parse(ShopOutlineParser::new, "{'resultStatus':200," + outline + "}"));
        assertEquals("901", parse(ThemeListParser::new, "{'resultStatus':200,'themeList':[{'imageUrlList':['a'],'title':'t',"
                + "'focusId':'f','themeDesc':'d'}]}"));
        assertEquals("a", ((ThemeInfo) ((List) obj(0)).get(0)).imageUrls.get(0));
        assertEquals("4", parse(ThemeListParser::new, "{'resultStatus':200}"));
        assertEquals("1201", parse(ReportAckParser::new, "{'resultStatus':100}"));
        assertEquals("1301", parse(SubmitAckParser::new, "{'resultStatus':299}"));
    }

    @Test
    public void itemDetailsHaveOptionalPromotionPlaceAndPropertiesAndBuyUrlsTheirUrl() {
        // The object is left open so that each case can append fields and the closing brace.
        String item = "{'resultStatus':200,'images':['a','b'],'buyUrl':'u','title':'t','tkRate':'r','price':'p','fanli':'f',"
                + "'sellerNick':'s','sellerType':'C','creditLevel':'3','descUrl':'d'";
        assertEquals("701", parse(ItemDetailParser::new, item + "}"));
        ItemDetail detail = (ItemDetail) obj(0);
        assertEquals("b", ((ItemImage) detail.images.get(1)).imageUrl);
        // promotionPrice, state and city are all absent and each default to "", so their
        // concatenation is empty.
        assertEquals("", detail.promotionPrice + detail.state + detail.city);
        assertTrue(detail.properties.isEmpty());
        assertEquals("701", parse(ItemDetailParser::new, item + ",'properties':{'k':'v'}}"));
        assertEquals("v", ((ItemDetail) obj(0)).properties.get("k"));
        // Replacing descUrl shows that it is required.
        assertEquals("4", parse(ItemDetailParser::new, item.replace("'descUrl':'d'", "'x':1") + "}"));
        assertEquals("401", parse(BuyUrlParser::new, "{'resultStatus':200,'buyUrl':'http://b'}"));
        assertEquals("http://b", obj(0));
        assertEquals("4", parse(BuyUrlParser::new, "{'resultStatus':200}"));
    }
}
