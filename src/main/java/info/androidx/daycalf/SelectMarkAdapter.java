/*
 * Supplies a GridView with square icon images drawn from one of several named groups of drawable
 * names. A category code fixed when the adapter is built picks the source: "0" or any unrecognised
 * code uses FuncApp.mImageList, "099" uses mark ids read from the icon history table, and the
 * other codes use the fixed name arrays declared below. getCount, getItem and getView each walk
 * the same chain of code comparisons, so they agree on which list backs each position. getView
 * turns a name into a bitmap by checking ImageCache first, and otherwise decoding the drawable
 * resource with that name, scaling it to a square one tenth of the screen height and caching the
 * result.
 */
package info.androidx.daycalf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import info.androidx.daycalf.db.Iconhistory;
import info.androidx.daycalf.db.IconhistoryDao;
import info.androidx.daycalf.util.ImageCache;
import info.androidx.daycalf.util.UtilImage;

import java.util.List;

/**
 * マーク選択のGridview用 Adapterクラス
 *
 */
public class SelectMarkAdapter extends BaseAdapter {

	private Bitmap bitmap;
	/**
	 * Set by both constructors. getView uses it to create ImageViews and to look up drawables by
	 * name.
	 */
	private Context mContext;
	private Resources mResource;
    /**
     * Category code that selects the source list. Only the constructors set it, so an adapter
     * never changes category; showing a different category needs a new adapter. It is compared
     * with equals, so codes are case sensitive, and a null code passed to the two-argument
     * constructor would throw in getCount.
     */
    private String mCate = "";
	/**
	 * Names for code "a01": the 101 names y0001 to y0101. Array order is grid order, because
	 * getItem and getView index the array directly by position.
	 */
	public static final String[] mCatea01Ids = {
			"y0001","y0002","y0003","y0004","y0005","y0006","y0007","y0008","y0009","y0010",
			"y0011","y0012","y0013","y0014","y0015","y0016","y0017","y0018","y0019","y0020",
			"y0021","y0022","y0023","y0024","y0025","y0026","y0027","y0028","y0029","y0030",
			"y0031","y0032","y0033","y0034","y0035","y0036","y0037","y0038","y0039","y0040",
			"y0041","y0042","y0043","y0044","y0045","y0046","y0047","y0048","y0049","y0050",
			"y0051","y0052","y0053","y0054","y0055","y0056","y0057","y0058","y0059","y0060",
			"y0061","y0062","y0063","y0064","y0065","y0066","y0067","y0068","y0069","y0070",
			"y0071","y0072","y0073","y0074","y0075","y0076","y0077","y0078","y0079","y0080",
			"y0081","y0082","y0083","y0084","y0085","y0086","y0087","y0088","y0089","y0090",
			"y0091","y0092","y0093","y0094","y0095","y0096","y0097","y0098","y0099","y0100",
			"y0101"};
	/**
	 * Names for code "b01". The entries after z0117, such as z0870 and z0892, break the numeric
	 * run and still appear in the grid exactly where they are listed.
	 */
	public static final String[] mCateb01Ids = {
			"z0001","z0002","z0003","z0004","z0005","z0006","z0007","z0008","z0009","z0010",
			"z0011","z0012","z0013","z0014","z0015","z0016","z0017","z0018","z0019","z0020",
			"z0021","z0022","z0023","z0024","z0025","z0026","z0027","z0028","z0029","z0030",
			"z0031","z0032","z0033","z0034","z0035","z0036","z0037","z0038","z0039","z0040",
			"z0041","z0042","z0043","z0044","z0045","z0046","z0047","z0048","z0049","z0050",
			"z0051","z0052","z0053","z0054","z0055","z0056","z0057","z0058","z0059","z0060",
			"z0061","z0062","z0063","z0064","z0065","z0066","z0067","z0068","z0069","z0070",
			"z0071","z0072","z0073","z0074","z0075","z0076","z0077","z0078","z0079","z0080",
			"z0081","z0082","z0083","z0084","z0085","z0086","z0087","z0088","z0089","z0090",
			"z0091","z0092","z0093","z0094","z0095","z0096","z0097","z0098","z0099","z0100",
			"z0101","z0102","z0103","z0104","z0105","z0106","z0107","z0108","z0109","z0110",
			"z0111","z0112","z0113","z0114","z0115","z0116","z0117","z0870",
            "z0871","z0872","z0873","z0874","z0892","z0893","z0894","z0895"};
	/**
	 * Names for code "c01". Like the other category arrays, each entry must be the file name of a
	 * drawable in the package, because getView resolves it by name.
	 */
	public static final String[] mCatec01Ids = {
			"z0118","z0119","z0120","z0121","z0122","z0123","z0124","z0125","z0126","z0127",
			"z0128","z0129","z0130","z0131","z0132","z0133","z0134","z0135","z0136","z0137",
			"z0138","z0139","z0140","z0141","z0142","z0143","z0144","z0145"};
	/**
	 * Names for code "d01": the continuous run z0146 to z0187.
	 */
	public static final String[] mCated01Ids = {
			"z0146","z0147","z0148","z0149","z0150","z0151","z0152","z0153","z0154","z0155",
			"z0156","z0157","z0158","z0159","z0160","z0161","z0162","z0163","z0164","z0165",
			"z0166","z0167","z0168","z0169","z0170","z0171","z0172","z0173","z0174","z0175",
			"z0176","z0177","z0178","z0179","z0180","z0181","z0182","z0183","z0184","z0185",
			"z0186","z0187"};
	/**
	 * Names for code "e01". Two later groups follow the z0188 run, and the grid shows them at the
	 * end in this order.
	 */
	public static final String[] mCatee01Ids = {
			"z0188","z0189","z0190","z0191","z0192","z0193","z0194","z0195","z0196","z0197",
			"z0198","z0199","z0201","z0202",
            "z0883","z0884","z0885","z0886","z0887",
            "z0896","z0897","z0898","z0899","z0900"
    };
	public static final String[] mCatef01Ids = {
			"z0203","z0204","z0205","z0206","z0207","z0208","z0209","z0210","z0211","z0212",
			"z0213","z0214","z0215","z0216","z0217","z0218","z0219","z0220","z0221","z0222",
			"z0223","z0224","z0225"};
	public static final String[] mCateg01Ids = {
			"z0226","z0227","z0228","z0229","z0230","z0231","z0232","z0233","z0234","z0235",
			"z0236","z0237","z0238","z0239","z0240","z0241","z0242","z0243","z0244","z0245",
			"z0246","z0247","z0248","z0249","z0250","z0251","z0252","z0253","z0254","z0255",
			"z0256","z0257","z0258","z0259","z0260","z0261","z0262","z0263","z0264","z0265",
			"z0266","z0267","z0268","z0269","z0270","z0271","z0272","z0273","z0274","z0275",
			"z0276","z0277","z0278","z0279","z0280","z0281","z0282","z0283","z0284","z0285",
			"z0286","z0287","z0288","z0289"
	};
	public static final String[] mCateh01Ids = {
			"z0290","z0291","z0292","z0293","z0294","z0295","z0296","z0297","z0298","z0299",
			"z0300","z0301","z0302","z0303","z0304","z0305","z0306","z0307","z0308","z0309",
			"z0310","z0311","z0312","z0313","z0314","z0315","z0316","z0317","z0318","z0319",
			"z0320","z0321","z0322","z0323","z0324","z0325","z0326","z0327","z0328","z0329",
			"z0330","z0331","z0332","z0333","z0334","z0335","z0336","z0337","z0338","z0339",
			"z0340","z0341","z0342","z0343","z0344","z0345","z0346","z0347","z0348","z0349",
			"z0350","z0351","z0352","z0353","z0354","z0355","z0356","z0357","z0358","z0359",
			"z0360","z0361","z0362","z0363","z0364","z0365","z0366","z0367","z0368","z0369",
			"z0370","z0371"
	};
	/**
	 * Names for code "i01". A name can belong to more than one array, and ImageCache keys on the
	 * name alone, so a shared icon is decoded only once.
	 */
	public static final String[] mCatei01Ids = {
			"z0372","z0373","z0374","z0375","z0376","z0377","z0378","z0379","z0380","z0381",
			"z0382","z0383","z0384","z0385","z0386","z0387","z0388"};
	public static final String[] mCatej01Ids = {
			"z0389","z0390","z0391","z0392","z0393","z0394","z0395","z0396","z0397","z0398",
			"z0399","z0400","z0401","z0402","z0403","z0404","z0405","z0406","z0407","z0408",
			"z0409","z0410","z0411","z0412","z0413","z0414","z0415","z0416","z0417","z0418",
			"z0419","z0420","z0421","z0422","z0423","z0424","z0425","z0426","z0427","z0428",
            "z0875","z0876","z0877","z0878",
            "z0901","z0902"
	};
	public static final String[] mCatek01Ids = {
			"z0429","z0430","z0431","z0432","z0433","z0434","z0435","z0436","z0437","z0438",
			"z0439","z0440","z0441","z0442","z0443","z0444","z0445","z0446","z0447","z0448",
			"z0449","z0450","z0451","z0452","z0453","z0454","z0455","z0456","z0457","z0458",
			"z0459","z0460",
            "z0879","z0903" };
	/**
	 * Names for code "l01". The run skips z0487 to z0489 and then continues from z0818. A name
	 * left out of an array is simply not offered in that category.
	 */
	public static final String[] mCatel01Ids = {
			"z0461","z0462","z0463","z0464","z0465","z0466","z0467","z0468","z0469","z0470",
			"z0471","z0472","z0473","z0474","z0475","z0476","z0477","z0478","z0479","z0480",
			"z0481","z0482","z0483","z0484","z0485","z0486","z0487",
			"z0489","z0490","z0491","z0492","z0493","z0494","z0495","z0496","z0497","z0498",
			"z0499","z0500","z0501","z0502","z0503","z0504","z0505","z0506","z0507",
            "z0818","z0819","z0820","z0821","z0822","z0823","z0824","z0825","z0826","z0827",
            "z0828","z0829","z0830","z0831","z0832","z0833","z0834","z0835","z0836","z0837",
            "z0838","z0839","z0840","z0841","z0842","z0843","z0844","z0845","z0846","z0847",
            "z0848","z0849","z0850","z0851","z0852","z0853","z0854","z0855","z0856","z0857",
            "z0858","z0859","z0860","z0861","z0862","z0863","z0864","z0865","z0866","z0867",
            "z0868","z0869"
		};
	public static final String[] mCatem01Ids = {
			"z0508","z0509","z0510","z0511","z0512","z0513","z0514","z0515","z0516","z0517",
			"z0518","z0519","z0520","z0521","z0522"};
	public static final String[] mCaten01Ids = {
			"z0523","z0524","z0525","z0526","z0527","z0528","z0529","z0530","z0531","z0532",
			"z0533","z0534","z0535","z0536","z0537","z0538","z0539","z0540","z0541","z0542",
			"z0543","z0544","z0545","z0546","z0547","z0548","z0549","z0550","z0551","z0552",
			"z0553","z0554","z0555","z0556","z0557","z0558","z0559","z0560","z0561","z0562",
			"z0563","z0564","z0565","z0566","z0567","z0568","z0569","z0570","z0571","z0572",
            "z0573","z0574","z0575","z0576","z0577","z0578","z0579","z0580","z0581","z0582",
            "z0583","z0584","z0585","z0586","z0587","z0588","z0589","z0590",
            "z0880","z0881","z0882",
            "z0904"
    };
	public static final String[] mCateo01Ids = {
			"z0591","z0592","z0593","z0594","z0595","z0596","z0597","z0598","z0599","z0600",
			"z0601","z0602","z0603","z0604","z0605","z0606","z0607","z0608","z0609","z0610",
			"z0611","z0612","z0613","z0614","z0615","z0616","z0617","z0618","z0619"
		};
	/**
	 * Names for code "p01", mostly single names added one per line after the z0620 run.
	 */
	public static final String[] mCatep01Ids = {
            "z0620","z0621","z0622","z0623","z0624","z0625",
            "z0905",
            "z0906",
            "z0907",
            "z0908",
            "z0910"};
	public static final String[] mCateq01Ids = {
			"z0626","z0627","z0628","z0629","z0630","z0631","z0632","z0633","z0634","z0635",
			"z0636","z0637","z0638","z0639","z0640","z0641","z0642","z0643","z0644","z0645",
			"z0646","z0647","z0648","z0649","z0650","z0651"};
	public static final String[] mCater01Ids = {
			"z0652","z0653","z0654","z0655","z0656","z0657","z0658","z0659","z0660","z0661",
			"z0662","z0663","z0664","z0665","z0666","z0667","z0668","z0669","z0670","z0671",
            "z0672","z0673","z0674","z0911"
    };
	public static final String[] mCates01Ids = {
			"z0675","z0676","z0677","z0678","z0679","z0680","z0681","z0682","z0683","z0684",
			"z0685"
	};
	public static final String[] mCatet01Ids = {
			"z0686","z0687","z0688","z0689","z0690","z0691","z0692","z0693","z0694","z0695",
			"z0696","z0697","z0698","z0699","z0700","z0701","z0889","z0912"};
	public static final String[] mCateu01Ids = {
			"z0702","z0703","z0704","z0705","z0706","z0707","z0708","z0709","z0710","z0711",
			"z0712"};
	public static final String[] mCatev01Ids = {
			"z0713","z0714","z0715","z0716","z0717","z0718","z0719","z0720","z0721","z0722",
			"z0723","z0724","z0725","z0726","z0727","z0728","z0729","z0730","z0731","z0732",
			"z0733","z0734","z0735","z0736","z0737","z0738","z0739","z0740","z0741","z0742",
			"z0743","z0744","z0745","z0746","z0747","z0748","z0749","z0750","z0751","z0752",
			"z0753","z0754","z0755","z0756",
            "z0913","z0914"
    };
	public static final String[] mCatew01Ids = {
			"z0757","z0758","z0759","z0760","z0761","z0762","z0763","z0764","z0765","z0766",
			"z0767","z0768","z0769","z0770","z0771","z0772","z0773","z0774","z0775","z0776",
			"z0777","z0778","z0779","z0780","z0781","z0782","z0783","z0784","z0785","z0786",
			"z0787","z0788","z0789","z0790","z0791","z0792","z0793","z0794","z0795","z0796",
			"z0797","z0798","z0799","z0800","z0801","z0802","z0803","z0804","z0805","z0806",
			"z0807","z0808","z0809","z0810","z0811","z0812","z0813","z0814","z0815","z0816",
			"z0817","z0888"
    };
	/**
	 * Code "x01" has a single entry, so its grid shows exactly one icon.
	 */
	public static final String[] mCatex01Ids = {
			"dmark55"};

	/**
	 * Names for code "099", rebuilt from the icon history by setCate099 every time an adapter is
	 * constructed, whatever its category. Because the field is static, all instances share it, so
	 * building a new adapter replaces the array that any existing "099" adapter reads.
	 */
	public static String[] mCate099Ids;
	
	
	/**
	 * The y-prefixed names followed by the z-prefixed names, in ascending numeric order. None of
	 * the category codes in getCount, getItem or getView selects it.
	 */
	public static final String[] mThumbIds = {
			"y0001","y0002","y0003","y0004","y0005","y0006","y0007","y0008","y0009","y0010",
			"y0011","y0012","y0013","y0014","y0015","y0016","y0017","y0018","y0019","y0020",
			"y0021","y0022","y0023","y0024","y0025","y0026","y0027","y0028","y0029","y0030",
			"y0031","y0032","y0033","y0034","y0035","y0036","y0037","y0038","y0039","y0040",
			"y0041","y0042","y0043","y0044","y0045","y0046","y0047","y0048","y0049","y0050",
			"y0051","y0052","y0053","y0054","y0055","y0056","y0057","y0058","y0059","y0060",
			"y0061","y0062","y0063","y0064","y0065","y0066","y0067","y0068","y0069","y0070",
			"y0071","y0072","y0073","y0074","y0075","y0076","y0077","y0078","y0079","y0080",
			"y0081","y0082","y0083","y0084","y0085","y0086","y0087","y0088","y0089","y0090",
			"y0091","y0092","y0093","y0094","y0095","y0096","y0097","y0098","y0099","y0100",
			"y0101",
			"z0001","z0002","z0003","z0004","z0005","z0006","z0007","z0008","z0009","z0010",
			"z0011","z0012","z0013","z0014","z0015","z0016","z0017","z0018","z0019","z0020",
			"z0021","z0022","z0023","z0024","z0025","z0026","z0027","z0028","z0029","z0030",
			"z0031","z0032","z0033","z0034","z0035","z0036","z0037","z0038","z0039","z0040",
			"z0041","z0042","z0043","z0044","z0045","z0046","z0047","z0048","z0049","z0050",
			"z0051","z0052","z0053","z0054","z0055","z0056","z0057","z0058","z0059","z0060",
			"z0061","z0062","z0063","z0064","z0065","z0066","z0067","z0068","z0069","z0070",
			"z0071","z0072","z0073","z0074","z0075","z0076","z0077","z0078","z0079","z0080",
			"z0081","z0082","z0083","z0084","z0085","z0086","z0087","z0088","z0089","z0090",
			"z0091","z0092","z0093","z0094","z0095","z0096","z0097","z0098","z0099","z0100",
			"z0101","z0102","z0103","z0104","z0105","z0106","z0107","z0108","z0109","z0110",
			"z0111","z0112","z0113","z0114","z0115","z0116","z0117","z0118","z0119","z0120",
			"z0121","z0122","z0123","z0124","z0125","z0126","z0127","z0128","z0129","z0130",
			"z0131","z0132","z0133","z0134","z0135","z0136","z0137","z0138","z0139","z0140",
			"z0141","z0142","z0143","z0144","z0145","z0146","z0147","z0148","z0149","z0150",
			"z0151","z0152","z0153","z0154","z0155","z0156","z0157","z0158","z0159","z0160",
			"z0161","z0162","z0163","z0164","z0165","z0166","z0167","z0168","z0169","z0170",
			"z0171","z0172","z0173","z0174","z0175","z0176","z0177","z0178","z0179","z0180",
			"z0181","z0182","z0183","z0184","z0185","z0186","z0187","z0188","z0189","z0190",
			"z0191","z0192","z0193","z0194","z0195","z0196","z0197","z0198","z0199","z0200",
			"z0201","z0202","z0203","z0204","z0205","z0206","z0207","z0208","z0209","z0210",
			"z0211","z0212","z0213","z0214","z0215","z0216","z0217","z0218","z0219","z0220",
			"z0221","z0222","z0223","z0224","z0225","z0226","z0227","z0228","z0229","z0230",
			"z0231","z0232","z0233","z0234","z0235","z0236","z0237","z0238","z0239","z0240",
            "z0241","z0242","z0243","z0244","z0245","z0246","z0247","z0248","z0249","z0250",
            "z0251","z0252","z0253","z0254","z0255","z0256","z0257","z0258","z0259","z0260",
            "z0261","z0262","z0263","z0264","z0265","z0266","z0267","z0268","z0269","z0270",
            "z0271","z0272","z0273","z0274","z0275","z0276","z0277","z0278","z0279","z0280",
            "z0281","z0282","z0283","z0284","z0285","z0286","z0287","z0288","z0289","z0290",
            "z0291","z0292","z0293","z0294","z0295","z0296","z0297","z0298","z0299","z0300",
            "z0301","z0302","z0303","z0304","z0305","z0306","z0307","z0308","z0309","z0310",
            "z0311","z0312","z0313","z0314","z0315","z0316","z0317","z0318","z0319","z0320",
            "z0321","z0322","z0323","z0324","z0325","z0326","z0327","z0328","z0329","z0330",
            "z0331","z0332","z0333","z0334","z0335","z0336","z0337","z0338","z0339","z0340",
            "z0341","z0342","z0343","z0344","z0345","z0346","z0347","z0348","z0349","z0350",
            "z0351","z0352","z0353","z0354","z0355","z0356","z0357","z0358","z0359","z0360",
            "z0361","z0362","z0363","z0364","z0365","z0366","z0367","z0368","z0369","z0370",
            "z0371","z0372","z0373","z0374","z0375","z0376","z0377","z0378","z0379","z0380",
            "z0381","z0382","z0383","z0384","z0385","z0386","z0387","z0388","z0389","z0390",
            "z0391","z0392","z0393","z0394","z0395","z0396","z0397","z0398","z0399","z0400",
            "z0401","z0402","z0403","z0404","z0405","z0406","z0407","z0408","z0409","z0410",
            "z0411","z0412","z0413","z0414","z0415","z0416","z0417","z0418","z0419","z0420",
            "z0421","z0422","z0423","z0424","z0425","z0426","z0427","z0428","z0429","z0430",
            "z0431","z0432","z0433","z0434","z0435","z0436","z0437","z0438","z0439","z0440",
            "z0441","z0442","z0443","z0444","z0445","z0446","z0447","z0448","z0449","z0450",
            "z0451","z0452","z0453","z0454","z0455","z0456","z0457","z0458","z0459","z0460",
            "z0461","z0462","z0463","z0464","z0465","z0466","z0467","z0468","z0469","z0470",
            "z0471","z0472","z0473","z0474","z0475","z0476","z0477","z0478","z0479","z0480",
            "z0481","z0482","z0483","z0484","z0485","z0486","z0487",        "z0489","z0490",
            "z0491","z0492","z0493","z0494","z0495","z0496","z0497","z0498","z0499","z0500",
            "z0501","z0502","z0503","z0504","z0505","z0506","z0507","z0508","z0509","z0510",
            "z0511","z0512","z0513","z0514","z0515","z0516","z0517","z0518","z0519","z0520",
            "z0521","z0522","z0523","z0524","z0525","z0526","z0527","z0528","z0529","z0530",
            "z0531","z0532","z0533","z0534","z0535","z0536","z0537","z0538","z0539","z0540",
            "z0541","z0542","z0543","z0544","z0545","z0546","z0547","z0548","z0549","z0550",
            "z0551","z0552","z0553","z0554","z0555","z0556","z0557","z0558","z0559","z0560",
            "z0561","z0562","z0563","z0564","z0565","z0566","z0567","z0568","z0569","z0570",
            "z0571","z0572","z0573","z0574","z0575","z0576","z0577","z0578","z0579","z0580",
            "z0581","z0582","z0583","z0584","z0585","z0586","z0587","z0588","z0589","z0590",
            "z0591","z0592","z0593","z0594","z0595","z0596","z0597","z0598","z0599","z0600",
            "z0601","z0602","z0603","z0604","z0605","z0606","z0607","z0608","z0609","z0610",
            "z0611","z0612","z0613","z0614","z0615","z0616","z0617","z0618","z0619","z0620",
            "z0621","z0622","z0623","z0624","z0625",        "z0626","z0627","z0628","z0629",
            "z0630","z0631","z0632","z0633","z0634","z0635","z0636","z0637","z0638","z0639",
            "z0640","z0641","z0642","z0643","z0644","z0645","z0646","z0647","z0648","z0649",
            "z0650","z0651","z0652","z0653","z0654","z0655","z0656","z0657","z0658","z0659",
            "z0660","z0661","z0662","z0663","z0664","z0665","z0666","z0667","z0668","z0669",
            "z0670","z0671","z0672","z0673","z0674","z0675","z0676","z0677","z0678","z0679",
            "z0680","z0681","z0682","z0683","z0684","z0685","z0686","z0687","z0688","z0689",
            "z0690","z0691","z0692","z0693","z0694","z0695","z0696","z0697","z0698","z0699",
            "z0700","z0701","z0702","z0703","z0704","z0705","z0706","z0707","z0708","z0709",
            "z0710","z0711","z0712","z0713","z0714","z0715","z0716","z0717","z0718","z0719",
            "z0720","z0721","z0722","z0723","z0724","z0725","z0726","z0727","z0728","z0729",
            "z0730","z0731","z0732","z0733","z0734","z0735","z0736","z0737","z0738","z0739",
            "z0740","z0741","z0742","z0743","z0744","z0745","z0746","z0747","z0748","z0749",
            "z0750","z0751","z0752","z0753","z0754","z0755","z0756","z0757","z0758","z0759",
            "z0760","z0761","z0762","z0763","z0764","z0765","z0766","z0767","z0768","z0769",
            "z0770","z0771","z0772","z0773","z0774","z0775","z0776","z0777","z0778","z0779",
            "z0780","z0781","z0782","z0783","z0784","z0785","z0786","z0787","z0788","z0789",
            "z0790","z0791","z0792","z0793","z0794","z0795","z0796","z0797","z0798","z0799",
            "z0800","z0801","z0802","z0803","z0804","z0805","z0806","z0807","z0808","z0809",
            "z0810","z0811","z0812","z0813","z0814","z0815","z0816","z0817","z0818","z0819",
            "z0820","z0821","z0822","z0823","z0824","z0825","z0826","z0827","z0828","z0829",
            "z0830","z0831","z0832","z0833","z0834","z0835","z0836","z0837","z0838","z0839",
            "z0840","z0841","z0842","z0843","z0844","z0845","z0846","z0847","z0848","z0849",
            "z0850","z0851","z0852","z0853","z0854","z0855","z0856","z0857","z0858","z0859",
            "z0860","z0861","z0862","z0863","z0864","z0865","z0866","z0867","z0868","z0869",
            "z0870","z0871","z0872","z0873","z0874","z0875","z0876","z0877","z0878","z0879",
            "z0880","z0881","z0882","z0883","z0884","z0885","z0886","z0887","z0888","z0889",
            "z0890","z0891","z0892","z0893","z0894","z0895","z0896","z0897","z0898","z0899",
            "z0900","z0901","z0902","z0903",
            "z0904","z0905","z0906","z0907","z0908",
            "z0910","z0911","z0912","z0913","z0914"
	};
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
    private int mviewWidth = 0;
    private int mviewHeight = 0;
    /**
     * Edge length in pixels of each square grid cell and of each scaled bitmap. Both constructors
     * replace the 100 with one tenth of the screen height; for example, a 1920-pixel-high screen
     * gives 192 and an 854-pixel one gives 85, because of integer division.
     */
    private int mIconheight = 100;
    private Display mDisplay;
	
	/**
	 * Builds an adapter for code "0", the full image list. The context must be an Activity,
	 * because the constructor casts it to reach the window manager; any other Context throws
	 * ClassCastException.
	 */
	public SelectMarkAdapter(Context c){
		mContext = c;
        // "0" selects FuncApp.mImageList in getCount, getItem and getView alike.
        mCate = "0";
		// 画面のすべてのアイコンファイルを取得する
		FuncApp.getImageList();
		mResource = this.mContext.getResources();
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		mOpts.inPurgeable = true;
		// Called before the adapter can be queried, so a "099" adapter never reads a null array.
		// It runs for every category and so refreshes the shared static array each time.
		this.setCate099();

        // Displaywidth を取得する
        mDisplay = ((Activity) c).getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        // The icon size below is derived only from this height.
        mviewHeight = mDisplay.getHeight();
        // アイコンの大きさを可変にする
        mIconheight = mviewHeight / 10;
	}

    /**
     *  カテゴリーまたは長押し印もグリット表示する必要があったので、初期表示選択できるようにした
     *
     * @param c
     * @param cate カテゴリーまたは長押し印などの選択初期表示カテゴリー
     */
    public SelectMarkAdapter(Context c,String cate){
        mContext = c;
        // The caller chooses the category here. A code that matches none of the branches falls
        // back to the full image list, the same as "0".
        mCate = cate;
        // 画面のすべてのアイコンファイルを取得する
        FuncApp.getImageList();
        mResource = this.mContext.getResources();
        mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        mOpts.inPurgeable = true;
        // Like the first constructor, this rebuilds the shared "099" array even when another
        // category is chosen.
        this.setCate099();

        // Displaywidth を取得する
        mDisplay = ((Activity) c).getWindowManager().getDefaultDisplay();
        // The following steps repeat the first constructor's: the Activity cast, then the icon
        // size set to one tenth of the screen height.
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();
        // アイコンの大きさを可変にする
        mIconheight = mviewHeight / 10;
    }
	
	/**
	 * Copies the mark id of every icon history row into mCate099Ids, in the order the DAO returns
	 * for the ordering "hidukei DESC". Rows with the same mark id are copied as separate entries,
	 * so one icon can appear more than once in the "099" grid.
	 */
	private void setCate099() {
		IconhistoryDao hisDao = new IconhistoryDao(mContext);
		// The two null arguments and the ordering string go to IconhistoryDao.list unchanged. The
		// result is only iterated, not modified.
		List<Iconhistory> listIc = hisDao.list(null, null, "hidukei DESC");
		// With no history rows, the array is set to length zero rather than left as before, so
		// getCount returns 0 and the grid is empty instead of showing a previous adapter's
		// history.
		if(listIc.size() > 0){
			// Sized to the row count. The index i advances once per row, so three rows fill slots
			// 0, 1 and 2.
			mCate099Ids = new String[listIc.size()];
			int i = 0;
			for(Iconhistory his:listIc){
				mCate099Ids[i] = his.getMarkid();
				i++;
			}
		}else{
			mCate099Ids = new String[0];
		}
	}
	
	/**
	 * Number of cells for the current category, which is the length of the chosen array or list.
	 * getItem and getView repeat the same code-to-source chain, so a new category must be added to
	 * all three methods; otherwise getCount and getView would index different sources.
	 */
	@Override
    public int getCount() {
		if(mCate.equals("0")){
			// Read from FuncApp after the constructor has called FuncApp.getImageList, so the size
			// reflects that call.
			return FuncApp.mImageList.size();
		}else if(mCate.equals("099")){
			// Read at call time, so it follows any rebuild of the shared array by a later adapter.
			return mCate099Ids.length;
		}else if(mCate.equals("a01")){
			return mCatea01Ids.length;
		}else if(mCate.equals("b01")){
			return mCateb01Ids.length;
		}else if(mCate.equals("c01")){
			return mCatec01Ids.length;
		}else if(mCate.equals("d01")){
			return mCated01Ids.length;
		}else if(mCate.equals("e01")){
			return mCatee01Ids.length;
		}else if(mCate.equals("f01")){
			return mCatef01Ids.length;
		}else if(mCate.equals("g01")){
			return mCateg01Ids.length;
		}else if(mCate.equals("h01")){
			return mCateh01Ids.length;
		}else if(mCate.equals("i01")){
			return mCatei01Ids.length;
		}else if(mCate.equals("j01")){
			return mCatej01Ids.length;
		}else if(mCate.equals("k01")){
			return mCatek01Ids.length;
		}else if(mCate.equals("l01")){
			return mCatel01Ids.length;
		}else if(mCate.equals("m01")){
			return mCatem01Ids.length;
		}else if(mCate.equals("n01")){
			return mCaten01Ids.length;
		}else if(mCate.equals("o01")){
			return mCateo01Ids.length;
		}else if(mCate.equals("p01")){
			return mCatep01Ids.length;
		}else if(mCate.equals("q01")){
			return mCateq01Ids.length;
		}else if(mCate.equals("r01")){
			return mCater01Ids.length;
		}else if(mCate.equals("s01")){
			return mCates01Ids.length;
		}else if(mCate.equals("t01")){
			return mCatet01Ids.length;
		}else if(mCate.equals("u01")){
			return mCateu01Ids.length;
		}else if(mCate.equals("v01")){
			return mCatev01Ids.length;
		}else if(mCate.equals("w01")){
			return mCatew01Ids.length;
		}else if(mCate.equals("x01")){
			return mCatex01Ids.length;
		}else{
			// Any code not listed, including an empty string, counts the full image list. This
			// matches the fallback branches in getItem and getView.
			return FuncApp.mImageList.size();
		}
    }

	/**
	 * Returns the name string at position in the current source. The position must lie between 0
	 * and getCount() - 1, or the array or list access throws.
	 */
	@Override
    public Object getItem(int position) {
		if(mCate.equals("0")){
			// The list holds names, so getItem returns a String in every branch.
			return FuncApp.mImageList.get(position);
		}else if(mCate.equals("099")){
			// Index into the shared array; valid as long as no newer adapter has shortened it
			// since getCount was read.
			return mCate099Ids[position];
		}else if(mCate.equals("a01")){
			return mCatea01Ids[position];
		}else if(mCate.equals("b01")){
			return mCateb01Ids[position];
		}else if(mCate.equals("c01")){
			return mCatec01Ids[position];
		}else if(mCate.equals("d01")){
			return mCated01Ids[position];
		}else if(mCate.equals("e01")){
			return mCatee01Ids[position];
		}else if(mCate.equals("f01")){
			return mCatef01Ids[position];
		}else if(mCate.equals("g01")){
			return mCateg01Ids[position];
		}else if(mCate.equals("h01")){
			return mCateh01Ids[position];
		}else if(mCate.equals("i01")){
			return mCatei01Ids[position];
		}else if(mCate.equals("j01")){
			return mCatej01Ids[position];
		}else if(mCate.equals("k01")){
			return mCatek01Ids[position];
		}else if(mCate.equals("l01")){
			return mCatel01Ids[position];
		}else if(mCate.equals("m01")){
			return mCatem01Ids[position];
		}else if(mCate.equals("n01")){
			return mCaten01Ids[position];
		}else if(mCate.equals("o01")){
			return mCateo01Ids[position];
		}else if(mCate.equals("p01")){
			return mCatep01Ids[position];
		}else if(mCate.equals("q01")){
			return mCateq01Ids[position];
		}else if(mCate.equals("r01")){
			return mCater01Ids[position];
		}else if(mCate.equals("s01")){
			return mCates01Ids[position];
		}else if(mCate.equals("t01")){
			return mCatet01Ids[position];
		}else if(mCate.equals("u01")){
			return mCateu01Ids[position];
		}else if(mCate.equals("v01")){
			return mCatev01Ids[position];
		}else if(mCate.equals("w01")){
			return mCatew01Ids[position];
		}else if(mCate.equals("x01")){
			return mCatex01Ids[position];
		}else{
			// Fallback for unknown codes, the same source getCount sizes.
			return FuncApp.mImageList.get(position);
		}
    }

	   /**
	    * Uses the position itself as the id, so ids restart at 0 in every category and do not
	    * identify an icon across categories.
	    */
	   @Override
	    public long getItemId(int position) {
	          return position;
	    }
	  
	   
	    // create a new ImageView for each item referenced by the Adapter
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ImageView imageView;
	        Bitmap iBitmap;
	        int iRes;
	        String iResStr;
	        
	        // GridView passes back a view this method returned earlier. Only a new view gets the
	        // size, scale type and padding; a recycled one already has them.
	        if (convertView == null) {
	            // if it's not recycled, initialize some attributes
	            imageView = new ImageView(mContext);
	            // Square cell of mIconheight by mIconheight pixels. AbsListView.LayoutParams is
	            // the parameter type a GridView child uses.
	            imageView.setLayoutParams(new AbsListView.LayoutParams(mIconheight, mIconheight));
	            // Fills the cell and crops any overflow, so a non-square bitmap still fills the
	            // square without gaps.
	            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	            // 10 pixels on each side, so the visible image area is mIconheight minus 20; a
	            // 192-pixel cell leaves 172 pixels.
	            imageView.setPadding(10, 10, 10, 10);
	        } else {
	            // A recycled view still shows its previous icon until one of the two branches
	            // below replaces it.
	            imageView = (ImageView) convertView;
	        }
			// Resolves the drawable name for this position with the same chain as getCount and
			// getItem, including the fallback to the full list.
			if(mCate.equals("0")){
				iResStr = FuncApp.mImageList.get(position);
			}else if(mCate.equals("099")){
				iResStr = mCate099Ids[position];
			}else if(mCate.equals("a01")){
				iResStr = mCatea01Ids[position];
			}else if(mCate.equals("b01")){
				iResStr = mCateb01Ids[position];
			}else if(mCate.equals("c01")){
				iResStr = mCatec01Ids[position];
			}else if(mCate.equals("d01")){
				iResStr = mCated01Ids[position];
			}else if(mCate.equals("e01")){
				iResStr = mCatee01Ids[position];
			}else if(mCate.equals("f01")){
				iResStr = mCatef01Ids[position];
			}else if(mCate.equals("g01")){
				iResStr = mCateg01Ids[position];
			}else if(mCate.equals("h01")){
				iResStr = mCateh01Ids[position];
			}else if(mCate.equals("i01")){
				iResStr = mCatei01Ids[position];
			}else if(mCate.equals("j01")){
				iResStr = mCatej01Ids[position];
			}else if(mCate.equals("k01")){
				iResStr = mCatek01Ids[position];
			}else if(mCate.equals("l01")){
				iResStr = mCatel01Ids[position];
			}else if(mCate.equals("m01")){
				iResStr = mCatem01Ids[position];
			}else if(mCate.equals("n01")){
				iResStr = mCaten01Ids[position];
			}else if(mCate.equals("o01")){
				iResStr = mCateo01Ids[position];
			}else if(mCate.equals("p01")){
				iResStr = mCatep01Ids[position];
			}else if(mCate.equals("q01")){
				iResStr = mCateq01Ids[position];
			}else if(mCate.equals("r01")){
				iResStr = mCater01Ids[position];
			}else if(mCate.equals("s01")){
				iResStr = mCates01Ids[position];
			}else if(mCate.equals("t01")){
				iResStr = mCatet01Ids[position];
			}else if(mCate.equals("u01")){
				iResStr = mCateu01Ids[position];
			}else if(mCate.equals("v01")){
				iResStr = mCatev01Ids[position];
			}else if(mCate.equals("w01")){
				iResStr = mCatew01Ids[position];
			}else if(mCate.equals("x01")){
				iResStr = mCatex01Ids[position];
			}else{
				iResStr = FuncApp.mImageList.get(position);
			}
			// Cache lookup by drawable name. Cached bitmaps are already scaled to mIconheight, so
			// a hit skips both decoding and scaling.
			iBitmap = ImageCache.getImage(iResStr);
			// Both branches end in setImageBitmap, so a recycled view never keeps the icon of its
			// old position.
			if(iBitmap!=null){
				imageView.setImageBitmap(iBitmap);
			}else{
				// Finds the resource id from the name at run time, so every name in the arrays and
				// lists must match a drawable in this package. getIdentifier returns 0 when no
				// drawable has that name.
				iRes = mContext.getResources().getIdentifier(iResStr, "drawable",mContext.getPackageName());
				// Full-size decode, done only on a cache miss; the result is replaced by the
				// scaled copy on the next line.
				iBitmap = BitmapFactory.decodeResource(mContext.getResources(), iRes);
                // アイコンの大きさを可変にする
                iBitmap = UtilImage.fitImageNoMargin(iBitmap, mIconheight, mIconheight);
                // Stores the scaled bitmap under its name, so later requests for the same name,
                // from this category or another one that lists it, can skip the decode.
                ImageCache.setImage(iResStr, iBitmap);
				// Shows the freshly scaled bitmap, the same one just stored in the cache.
				imageView.setImageBitmap(iBitmap);
			}
	        // Returns the same ImageView it was given when recycling, otherwise the newly created
	        // one.
	        return imageView;
	    }

	  

}
