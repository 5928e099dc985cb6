/*
 * Builds an A4 PDF invoice for one stored order and saves it as "<code>.pdf" in a folder under the
 * external-storage backup directory. exportOrderDetailToPdf opens the DbAdapter, loads the order
 * and its customer, and runs CalculateTotal to fill the totals fields. It then binds a PdfWriter
 * and a HeaderFooterPageEvent to the Document and passes it to CreateTable, which adds, in this
 * order, the logo, title block, item table, summary rows, payment list, footer text and signature.
 * The instance fields are shared state: CreateTable and the helpers it calls read what the export
 * step and CalculateTotal set, so those must run first. The static members deletePDF, SdIsPresent
 * and getOrderTitle need no instance.
 */
package com.galrebex.order.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;
import com.galrebex.order.BaseActivity;
import com.galrebex.order.R;
import com.galrebex.order.common.Cheque;
import com.galrebex.order.common.Customer;
import com.galrebex.order.common.GroupedTax;
import com.galrebex.order.common.Order;
import com.galrebex.order.common.OrderDetail;
import com.galrebex.order.common.PrintReceipt;
import com.galrebex.order.common.Product;
import com.galrebex.order.common.ProjectInfo;
import com.galrebex.order.common.Receipt;
import com.galrebex.order.common.ServiceTools;
import com.galrebex.order.storage.DbAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PDF_En {


    public static final String FileNamePDF = "Pdf";
    /**
     * Evaluated once when the class loads: the external-storage root plus the ProjectInfo project
     * and backup folder names.
     */
    public static final File DATABASE_DIRECTORY = new File(Environment.getExternalStorageDirectory(), ProjectInfo.DIRECTORY_MAHAKORDER + "/" + ProjectInfo.DIRECTORY_BACKUPS);
    /**
     * Export writes into this folder. deletePDF rebuilds the same path from DATABASE_DIRECTORY and
     * FileNamePDF instead of reading this field, so if this field is reassigned the two no longer
     * point to the same place.
     */
    public static File DIRECTORY_PDF = new File(DATABASE_DIRECTORY + "/" + FileNamePDF);
    /**
     * Only getCountIndexArray reads this value, which it uses as the number of item rows per
     * block.
     */
    private final int CountRowTable = 22;
    public static int OrderType = 0;
    private final int txtSize_small = 10;
    /**
     * Font size 13 is used for the totals row and the summary rows, 14 for the customer name,
     * footer text and payment lines, and 18 for the document title.
     */
    private final int txtSize = 13;
    private final int txtTitleSize = 14;
    private final int txtBoldSize = 18;
    /**
     * Filled by CalculateTotal and iterated by CreateTable. It stays null until CalculateTotal has
     * run, so CreateTable must not be called before it.
     */
    private List<OrderDetail> orderDetailList;
    private ArrayList<OrderDetail> orderDetails;
    private ArrayList<GroupedTax> groupedTaxes;
    private Customer customer;
    double Tax, Charge, off, offValue, ChargePercent, TaxPercent;
    /**
     * Totals derived by CalculateTotal. TotalPrice is the gross sum before any discount, and
     * FinalPrice is the amount printed as Total Due.
     */
    private double TotalCount = 0, TotalItems = 0, TotalPrice, FinalPrice, Discount, Payable;
    private int PackageCount = 0;
    double TotalOff = 0;
    /**
     * TotalReceipt is the sum paid against this order as reported by the adapter. RemainigOrder is
     * FinalPrice minus that sum, so it goes negative when more has been paid than is due.
     */
    double TotalReceipt = 0, RemainigOrder = 0, RemainedCustomer = 0, FinalRemainedCustomer = 0;
    double TotalCharge = 0, TotalTax = 0;
    /**
     * Tax plus charge over all lines. This combined value is what the Vat summary row prints.
     */
    private double TotalTaxAndCharge;
    /**
     * Loaded by CreateTable from the order code and later walked by addReceiptDetail to list the
     * payments.
     */
    ArrayList<Receipt> receipts;
    /**
     * Switched to "Paid" in CreateTable as soon as any receipt exists, whatever its amount.
     * addTitlePage prints it, so it has to be set before the title block is built.
     */
    private String payment_status = "Not Paid";
    /**
     * The order code serves three purposes: it looks up the order, it names the output file, and
     * it names the signature image "Signature_<code>.png".
     */
    private final String code;
    private final Context mContext;
    private DbAdapter dba;
    private Order order;

    private PdfWriter writer;
    private long startDate;
    private long endDate;

    /**
     * Only stores the arguments. No database or file work happens until exportOrderDetailToPdf is
     * called.
     */
    public PDF_En(Context context, String code) {
        this.code = code;
        mContext = context;
    }

    /**
     * Builds the PDF for the order with this code and writes it to DIRECTORY_PDF as "<code>.pdf".
     * Returns false on any failure, including a missing order or customer, after logging it and
     * closing the database.
     */
    public boolean exportOrderDetailToPdf() {
        try {
            // An adapter created by an earlier call on this instance is reused. Every helper that
            // touches the database repeats this check and also calls open.
            if (dba == null) {
                dba = new DbAdapter(mContext);
            }
            dba.open();

            // If no order matches the code, the getPersonId call below throws. The catch block
            // turns that into a false return.
            order = dba.GetOrder(code);
            int personId = order.getPersonId();
            // Guest orders identify the customer by the client-side id. Every other person id is
            // looked up directly, so customer is set on both paths unless the adapter returns
            // null.
            if (personId == ProjectInfo.CUSTOMERID_GUEST) {
                customer = dba.getCustomerWithPersonClientId(order.getPersonClientId());
            } else if (personId != ProjectInfo.CUSTOMERID_GUEST) {
                customer = dba.getCustomerWithPersonId(order.getPersonId());
            }
            // Must run before CreateTable, because CreateTable reads orderDetailList and every
            // total field that this call fills.
            CalculateTotal();


            //create document
            Document document = new Document(PageSize.A4);
            File file = DIRECTORY_PDF;
            // The result of mkdirs is not checked. If the folder still does not exist, the
            // FileOutputStream below throws and the method returns false.
            if (!file.exists()) {
                file.mkdirs();
            }

            // Any earlier export with the same code is deleted so it gets replaced. The File
            // object recreated after a successful delete names the same path.
            File outFile = new File(file, code + ".pdf");
            if (outFile.delete()) {
                outFile = new File(file, code + ".pdf");
            }
            //get writer instance
            writer = PdfWriter.getInstance(document, new FileOutputStream(outFile));
            HeaderFooterPageEvent event = new HeaderFooterPageEvent(mContext);
            // The page event is registered before open so that it also applies to the first page.
            writer.setPageEvent(event);


            document.open();

            // Everything visible in the PDF is added inside this call. The 0 is passed through to
            // addTitlePage as its page number.
            CreateTable(document, 0);

            // Closing the document finishes the PDF and, by iText's default, also closes the
            // FileOutputStream.
            document.close();

            dba.close();
            return true;
        } catch (Exception e) {
            // Any exception ends up here: from the database, from file I/O, from iText, or a
            // RuntimeException rethrown by addReceiptDetail or addSignTitle. The adapter is closed
            // before returning false.
            ServiceTools.logError(e);
            e.printStackTrace();
            if (dba != null)
                dba.close();
            return false;
        }

    }

    private static PdfPCell createCell(String content, Font font) {
        PdfPCell cell = new PdfPCell(new Paragraph(content, font));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        return cell;
    }

    private static void addParagraphToColumn(String content, ColumnText column) throws DocumentException {
        Paragraph paragraph = new Paragraph(content);
        column.addElement(paragraph);
        column.go();
    }

    private void FillView() {
        if (dba == null) {
            dba = new DbAdapter(mContext);
        }
        dba.open();
        orderDetails = new ArrayList<>();

        if (order.getPersonId() == ProjectInfo.CUSTOMERID_GUEST) {
            customer = dba.getCustomerWithPersonClientId(order.getPersonClientId());
        } else if (order.getPersonId() != ProjectInfo.CUSTOMERID_GUEST) {
            customer = dba.getCustomerWithPersonId(order.getPersonId());
        }

        if (OrderType == 202) {

            TotalReceipt = dba.getTotalReceiptFromOrder(order.getCode());
            orderDetails = dba.getAllProductWithOrderDetail(order.getId());

            String description = order.getDescription();

            Calendar calender = Calendar.getInstance();
            calender.setTimeInMillis(order.getOrderDate());


            TotalItems = orderDetails.size();

        } else {

            CalculateTotal();
            TotalItems = orderDetails.size();
            String description = order.getDescription();


            String customerName = customer.getName();
            String customerOrganization = customer.getOrganization();

        }
    }

    /**
     * Worked example: one line with fee 100, count 3, line discount 20, tax 9% and charge 3%, plus
     * an order discount of 10. The line gives price 300, taxed base 280, tax 25.2 and charge 8.4.
     * TotalOff becomes 30, TotalTaxAndCharge 33.6 and FinalPrice 300 - 30 + 33.6 = 303.6. With 100
     * already received, RemainigOrder is 203.6.
     */
    private void CalculateTotal() {
        TotalPrice = 0;
        TotalCharge = TotalTax = 0;
        TotalOff = 0;
        FinalPrice = Discount = Payable = 0;
        Discount = order.getDiscount();
        TotalReceipt = dba.getTotalReceiptFromOrder(order.getCode());
        // This list is the one CreateTable prints, so the table rows and these totals always come
        // from the same query.
        orderDetailList = dba.getAllProductWithOrderDetail(order.getId());
        TotalItems = orderDetailList.size();

        for (OrderDetail detail : orderDetailList) {
            double discount1 = detail.getDiscount();
            double taxPercent1 = detail.getTaxPercent();
            double chargePercent1 = detail.getChargePercent();
            // The fee comes from getFee, which may use the net price instead of the list price.
            // That lets the product's tax-in-price setting change the subtotal.
            double price = getFee(detail) * detail.getSumCountBaJoz();
            TotalPrice += price;

            // The line discount is an absolute amount, not a percentage. It is subtracted from the
            // line price before tax and charge are applied.
            double v = discount1 * 1.0;
            TotalOff += v;
            double v21 = price - v;
            // Tax and charge are both percentages of the line price after its own discount, and
            // neither compounds on the other.
            TotalTax = TotalTax + (taxPercent1 * (v21) / 100);
            TotalCharge = TotalCharge + (v21 * (chargePercent1) / 100);
            TotalCount += detail.getSumCountBaJoz();
            // PackageCount sums getCount2, a count kept separately from the getSumCountBaJoz
            // quantity that is used for pricing.
            PackageCount += detail.getCount2();
        }
        // The order-level discount is added only after the loop, so it lowers the payable amount
        // but not the base that tax and charge were computed on.
        TotalOff += Discount;
        TotalTaxAndCharge = TotalTax + TotalCharge;
        FinalPrice = TotalPrice - TotalOff + TotalTaxAndCharge;
        RemainigOrder = FinalPrice - TotalReceipt;

    }

    /**
     * Returns the unit price shown and charged for a line. If the product's tax-in-sell setting is
     * on, the detail's net price replaces its list price. Each call opens the adapter again and
     * queries the product, and it is called once per line from CalculateTotal, the Unit Price
     * column and getFinalPrice. If the product is not found, getProductCode throws.
     */
    private double getFee(OrderDetail orderDetail) {
        if (dba == null) {
            dba = new DbAdapter(mContext);
        }
        dba.open();
        double fee = orderDetail.getPrice();
        Product product = dba.GetProductWithProductId(orderDetail.getProductId());
        if (dba.getTaxInSellExtra(product.getProductCode()).getTaxInSellCost()) {
            fee = orderDetail.getNetPrice();
        }
        return fee;
    }


    private void CreateTable(Document document, int index) throws DocumentException {
        if (dba == null) {
            dba = new DbAdapter(mContext);
        }
        dba.open();

        // Receipts are found by tracking code equal to the order code. Even one receipt, of any
        // amount, marks the order as paid.
        receipts = dba.getAllReceiptWithTrackingCode(order.getCode());
        if (receipts.size() > 0) {
            payment_status = "Paid";
        }

        PdfPTable table;

        // Six columns in the ratio 14:5:7:7:5:8, out of 46 in total, so the Item column takes
        // roughly 30% of the page width.
        table = new PdfPTable(6);
        table.setWidthPercentage(100);
        table.setWidths(new float[]{14, 5, 7, 7, 5, 8});


        int index_reset_table = getCountIndexArray(orderDetailList.size());

        // The logo uses an absolute position, so it does not push down the content that follows.
        // The blank lines after it leave room for it.
        addImage(document);

        addSpaceDocument(document);
        addTitlePage(document, index);
        addSpaceDocument(document);

        // Grey for the header, totals and summary cells; light green for every second item row.
        BaseColor headerColor = new BaseColor(224, 224, 224);
        BaseColor lineColor = new BaseColor(187, 254, 188);
        BaseColor whiteColor = new BaseColor(255, 255, 255);

        Phrase phraseDes = new Phrase();
        // Header labels are set at size 10 in cells with a fixed height of 30pt. The six cells are
        // added in the same order as the body columns.
        PersianTextPdf.addText3("Item", phraseDes, 10, BaseColor.BLACK);
        PdfPCell cellHeader1 = new PdfPCell(phraseDes);
        cellHeader1.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellHeader1.setVerticalAlignment(Element.ALIGN_CENTER);
        cellHeader1.setBackgroundColor(headerColor);
        cellHeader1.setFixedHeight(30f);
        table.addCell(cellHeader1);

        Phrase phraseCount = new Phrase();
        PersianTextPdf.addText3("Quantity", phraseCount, 10, BaseColor.BLACK);
        PdfPCell cellHeader2 = new PdfPCell(phraseCount);
        cellHeader2.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellHeader2.setVerticalAlignment(Element.ALIGN_CENTER);
        cellHeader2.setBackgroundColor(headerColor);
        cellHeader2.setFixedHeight(30f);
        table.addCell(cellHeader2);

        Phrase phraseUnitPrice = new Phrase();
        PersianTextPdf.addText3("Unit Price", phraseUnitPrice, 10, BaseColor.BLACK);
        PdfPCell cellHeader3 = new PdfPCell(phraseUnitPrice);
        cellHeader3.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellHeader3.setVerticalAlignment(Element.ALIGN_CENTER);
        cellHeader3.setBackgroundColor(headerColor);
        cellHeader3.setFixedHeight(30f);
        table.addCell(cellHeader3);

        Phrase phraseTax = new Phrase();
        PersianTextPdf.addText3("Tax", phraseTax, 10, BaseColor.BLACK);
        PdfPCell cellHeader4 = new PdfPCell(phraseTax);
        cellHeader4.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellHeader4.setVerticalAlignment(Element.ALIGN_CENTER);
        cellHeader4.setBackgroundColor(headerColor);
        cellHeader4.setFixedHeight(30f);
        table.addCell(cellHeader4);

        Phrase phraseOff = new Phrase();
        PersianTextPdf.addText3("Discount", phraseOff, 10, BaseColor.BLACK);
        PdfPCell cellHeader5 = new PdfPCell(phraseOff);
        cellHeader5.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellHeader5.setVerticalAlignment(Element.ALIGN_CENTER);
        cellHeader5.setBackgroundColor(headerColor);
        cellHeader5.setFixedHeight(30f);
        table.addCell(cellHeader5);

        Phrase phraseTotalPrice = new Phrase();
        PersianTextPdf.addText3("Amount", phraseTotalPrice, 10, BaseColor.BLACK);
        PdfPCell cellHeader6 = new PdfPCell(phraseTotalPrice);
        cellHeader6.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellHeader6.setVerticalAlignment(Element.ALIGN_CENTER);
        cellHeader6.setBackgroundColor(headerColor);
        cellHeader6.setFixedHeight(30f);
        table.addCell(cellHeader6);

        // Marks the first row as a header, so iText repeats it at the top of each page when the
        // item table runs past a page break.
        table.setHeaderRows(1);

        //Items
        for (int i = 0; i < orderDetailList.size(); i++) {
            Phrase phraseName = new Phrase();
            String productName = orderDetailList.get(i).getProductName();
            PdfPCell body = null;
            PersianTextPdf.addText3(productName, phraseName, 13, BaseColor.BLACK);
            body = new PdfPCell(phraseName);
            body.setHorizontalAlignment(Element.ALIGN_CENTER);
            body.setVerticalAlignment(Element.ALIGN_CENTER);
            body.setPaddingRight(5f);
            // The height is the name's character count in points, so a 30-character name gets a
            // 30pt cell while the other five cells of the row use 25pt.
            body.setFixedHeight(calculateLines(productName));

            // i is zero-based, so shading falls on the 2nd, 4th, 6th and later rows.
            if (isOdd(i)) {
                // odd rows get the line color
                body.setBackgroundColor(lineColor);
            }
            table.addCell(body);

            Phrase phraseCount1 = new Phrase();
            // The quantity shown is getSumCountBaJoz, the same factor CalculateTotal multiplies
            // the fee by.
            String s = ServiceTools.formatPriceIgnorLocal(orderDetailList.get(i).getSumCountBaJoz());
            PersianTextPdf.addText_de(s, phraseCount1, 13, BaseColor.BLACK);
            body = new PdfPCell(phraseCount1);


            body.setHorizontalAlignment(Element.ALIGN_CENTER);
            body.setVerticalAlignment(Element.ALIGN_CENTER);
            body.setFixedHeight(25f);
            if (isOdd(i)) {
                // odd rows get the line color
                body.setBackgroundColor(lineColor);
            }
            table.addCell(body);

            Phrase phraseUnitPrice1 = new Phrase();
            // getFee is called again here, so the unit price shown matches the one used in the
            // totals.
            String s2 = ServiceTools.formatPriceIgnorLocal(getFee(orderDetailList.get(i)));
            PersianTextPdf.addText_de(s2, phraseUnitPrice1, 13, BaseColor.BLACK);
            body = new PdfPCell(phraseUnitPrice1);
            body.setHorizontalAlignment(Element.ALIGN_CENTER);
            body.setVerticalAlignment(Element.ALIGN_CENTER);
            body.setFixedHeight(25f);
            if (isOdd(i)) {
                // odd rows get the line color
                body.setBackgroundColor(lineColor);
            }
            table.addCell(body);

            Phrase phraseTax2 = new Phrase();

            // The tax column shows the value stored on the detail, while the Amount column is
            // recomputed by getFinalPrice.
            String s3 = ServiceTools.formatPriceIgnorLocal(orderDetailList.get(i).getTotalTaxAndCharge());
            PersianTextPdf.addText_de(s3, phraseTax2, 13, BaseColor.BLACK);
            body = new PdfPCell(phraseTax2);
            body.setHorizontalAlignment(Element.ALIGN_CENTER);
            body.setVerticalAlignment(Element.ALIGN_CENTER);
            body.setFixedHeight(25f);
            if (isOdd(i)) {
                // odd rows get the line color
                body.setBackgroundColor(lineColor);
            }
            table.addCell(body);

            Phrase phraseDiscount2 = new Phrase();

            String s4 = ServiceTools.formatPriceIgnorLocal(orderDetailList.get(i).getDiscount());
            PersianTextPdf.addText_de(s4, phraseDiscount2, 13, BaseColor.BLACK);
            body = new PdfPCell(phraseDiscount2);
            body.setHorizontalAlignment(Element.ALIGN_CENTER);
            body.setVerticalAlignment(Element.ALIGN_CENTER);
            body.setFixedHeight(25f);
            if (isOdd(i)) {
                // odd rows get the line color
                body.setBackgroundColor(lineColor);
            }
            table.addCell(body);

            Phrase phraseTotalPrice1 = new Phrase();

            // The line amount includes the line discount, tax and charge, but not the order-level
            // discount. That discount appears only in the summary rows.
            String s5 = ServiceTools.formatPriceIgnorLocal(getFinalPrice(orderDetailList.get(i)));
            PersianTextPdf.addText_de(s5, phraseTotalPrice1, 13, BaseColor.BLACK);
            body = new PdfPCell(phraseTotalPrice1);
            body.setHorizontalAlignment(Element.ALIGN_CENTER);
            body.setVerticalAlignment(Element.ALIGN_CENTER);
            body.setFixedHeight(25f);
            if (isOdd(i)) {
                // odd rows get the line color
                body.setBackgroundColor(lineColor);
            }
            table.addCell(body);
        }


        //bottom
        //total
        Phrase phraseTotalPrice2 = new Phrase();
        // The totals row shows the number of lines (TotalItems), then TotalCount, then three blank
        // cells, then TotalPrice. Six cells in total fill exactly one row.
        PersianTextPdf.addText3(mContext.getString(R.string.number) + ServiceTools.formatCount(TotalItems), phraseTotalPrice2, txtSize, BaseColor.BLACK);
        PdfPCell totalPrice1 = new PdfPCell(phraseTotalPrice2);
        totalPrice1.setHorizontalAlignment(Element.ALIGN_CENTER);
        totalPrice1.setVerticalAlignment(Element.ALIGN_LEFT);
        totalPrice1.setFixedHeight(25f);
        totalPrice1.setBackgroundColor(headerColor);
        table.addCell(totalPrice1);

        Phrase phraseTotalQuantity = new Phrase();
        String s2 = ServiceTools.formatCount(TotalCount);
        PersianTextPdf.addText_de(s2, phraseTotalQuantity, txtSize, BaseColor.BLACK);
        PdfPCell quantity1 = new PdfPCell(phraseTotalQuantity);
        quantity1.setHorizontalAlignment(Element.ALIGN_CENTER);
        quantity1.setVerticalAlignment(Element.ALIGN_CENTER);
        quantity1.setFixedHeight(25f);
        quantity1.setBackgroundColor(headerColor);
        table.addCell(quantity1);

        Phrase name1 = new Phrase();
        PersianTextPdf.addText3("", name1, txtSize, BaseColor.BLACK);
        PdfPCell cellName1 = new PdfPCell(name1);
        cellName1.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellName1.setVerticalAlignment(Element.ALIGN_CENTER);
        cellName1.setFixedHeight(25f);
        cellName1.setBackgroundColor(headerColor);
        table.addCell(cellName1);
        // blank under Tax and Discount, so the price sits under Amount and the row is complete
        table.addCell(cellName1);
        table.addCell(cellName1);

        //price
        Phrase phrasePrice = new Phrase();
        // TotalPrice is the gross amount, before line and order discounts and before tax.
        PersianTextPdf.addText_de(ServiceTools.formatPriceIgnorLocal(TotalPrice), phrasePrice, txtSize, BaseColor.BLACK);
        PdfPCell cellPrice = new PdfPCell(phrasePrice);
        cellPrice.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellPrice.setVerticalAlignment(Element.ALIGN_CENTER);
        cellPrice.setFixedHeight(25f);
        cellPrice.setBackgroundColor(headerColor);
        table.addCell(cellPrice);

        // The whole table is added in one call once all rows exist. iText splits it across pages
        // and repeats the header row.
        document.add(table);

        addSpaceDocument(document);


        //Sum Table
        PdfPTable sumTableTitle;
        // Each label/value pair is its own two-column table at half the page width, aligned right.
        // Adding them one after another stacks them into a single right-hand column.
        sumTableTitle = new PdfPTable(2);
        sumTableTitle.setWidthPercentage(50f);
        sumTableTitle.setHorizontalAlignment(Element.ALIGN_RIGHT);

        sumTableTitle.setWidths(new float[]{1, 1});

        Phrase subtotal = new Phrase();
        PdfPCell cell1Subtotal = new PdfPCell(subtotal);
        PersianTextPdf.addText_de("Subtotal", subtotal, txtSize, BaseColor.BLACK);
        cell1Subtotal.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell1Subtotal.setVerticalAlignment(Element.ALIGN_CENTER);
        cell1Subtotal.setFixedHeight(25f);
        cell1Subtotal.setBackgroundColor(headerColor);
        sumTableTitle.addCell(cell1Subtotal);

        Phrase subtotal_value = new Phrase();
        PdfPCell cell1Subtotal_value = new PdfPCell(subtotal_value);
        String s3 = ServiceTools.formatPriceIgnorLocal(TotalPrice);
        PersianTextPdf.addText_de(s3, subtotal_value, txtSize, BaseColor.BLACK);
        cell1Subtotal_value.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell1Subtotal_value.setVerticalAlignment(Element.ALIGN_CENTER);
        cell1Subtotal_value.setFixedHeight(25f);
        cell1Subtotal_value.setBackgroundColor(headerColor);
        sumTableTitle.addCell(cell1Subtotal_value);

        document.add(sumTableTitle);

        PdfPTable sumTable_Discounts;
        sumTable_Discounts = new PdfPTable(2);
        sumTable_Discounts.setWidthPercentage(50f);
        sumTable_Discounts.setHorizontalAlignment(Element.ALIGN_RIGHT);

        sumTable_Discounts.setWidths(new float[]{1, 1});

        Phrase cell1Discounts = new Phrase();
        PdfPCell cell2Discounts = new PdfPCell(cell1Discounts);
        PersianTextPdf.addText_de("Discounts", cell1Discounts, txtSize, BaseColor.BLACK);
        cell2Discounts.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2Discounts.setVerticalAlignment(Element.ALIGN_CENTER);
        cell2Discounts.setFixedHeight(25f);
        cell2Discounts.setBackgroundColor(headerColor);
        sumTable_Discounts.addCell(cell2Discounts);

        Phrase cell2Discounts_value = new Phrase();
        PdfPCell cell1_value_Discounts = new PdfPCell(cell2Discounts_value);

        // TotalOff includes both the line discounts and the order discount. The leading " - "
        // marks it as subtracted.
        double v = TotalOff;
        String s4 = ServiceTools.formatPriceIgnorLocal(v);
        PersianTextPdf.addText_de(" - " + s4, cell2Discounts_value, txtSize, BaseColor.BLACK);
        cell1_value_Discounts.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell1_value_Discounts.setVerticalAlignment(Element.ALIGN_CENTER);
        cell1_value_Discounts.setFixedHeight(25f);
        cell1_value_Discounts.setBackgroundColor(headerColor);
        sumTable_Discounts.addCell(cell1_value_Discounts);

        document.add(sumTable_Discounts);


        //Vat
        PdfPTable sumTable_Vat;
        sumTable_Vat = new PdfPTable(2);
        sumTable_Vat.setWidthPercentage(50f);
        sumTable_Vat.setHorizontalAlignment(Element.ALIGN_RIGHT);

        sumTable_Vat.setWidths(new float[]{1, 1});

        Phrase cell1Vat = new Phrase();
        PdfPCell cell2Vat = new PdfPCell(cell1Vat);
        PersianTextPdf.addText_de("Vat", cell1Vat, txtSize, BaseColor.BLACK);
        cell2Vat.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2Vat.setVerticalAlignment(Element.ALIGN_CENTER);
        cell2Vat.setFixedHeight(25f);
        cell2Vat.setBackgroundColor(headerColor);
        sumTable_Vat.addCell(cell2Vat);

        Phrase cell2Vat_value = new Phrase();
        PdfPCell cell1_value_Vat = new PdfPCell(cell2Vat_value);

        // Tax and charge are shown together under one Vat label. The " + " marks the amount as
        // added.
        String s5 = ServiceTools.formatPriceIgnorLocal(TotalTaxAndCharge);
        PersianTextPdf.addText_de(" + " + s5, cell2Vat_value, txtSize, BaseColor.BLACK);
        cell1_value_Vat.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell1_value_Vat.setVerticalAlignment(Element.ALIGN_CENTER);
        cell1_value_Vat.setFixedHeight(25f);
        cell1_value_Vat.setBackgroundColor(headerColor);
        sumTable_Vat.addCell(cell1_value_Vat);

        document.add(sumTable_Vat);


        //Total Due
        PdfPTable sumTable_Total_due;
        sumTable_Total_due = new PdfPTable(2);
        sumTable_Total_due.setWidthPercentage(50f);
        sumTable_Total_due.setHorizontalAlignment(Element.ALIGN_RIGHT);

        sumTable_Total_due.setWidths(new float[]{1, 1});

        Phrase cell1Total_due = new Phrase();
        PdfPCell cell2Total_due = new PdfPCell(cell1Total_due);
        PersianTextPdf.addText_de("Total Due", cell1Total_due, txtSize, BaseColor.BLACK);
        cell2Total_due.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2Total_due.setVerticalAlignment(Element.ALIGN_CENTER);
        cell2Total_due.setFixedHeight(25f);
        cell2Total_due.setBackgroundColor(headerColor);
        sumTable_Total_due.addCell(cell2Total_due);

        Phrase cell2Total_due_value = new Phrase();
        PdfPCell cell1_value_total_due = new PdfPCell(cell2Total_due_value);

        // Total Due equals Subtotal minus Discounts plus Vat, so the three rows above add up to
        // this one. In the example in CalculateTotal: 300 - 30 + 33.6 = 303.6.
        String s6 = ServiceTools.formatPriceIgnorLocal(FinalPrice);
        PersianTextPdf.addText_de(s6, cell2Total_due_value, txtSize, BaseColor.BLACK);
        cell1_value_total_due.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell1_value_total_due.setVerticalAlignment(Element.ALIGN_CENTER);
        cell1_value_total_due.setFixedHeight(25f);
        cell1_value_total_due.setBackgroundColor(headerColor);
        sumTable_Total_due.addCell(cell1_value_total_due);

        document.add(sumTable_Total_due);


        addSpaceDocument(document);

        // Reads the receipts loaded at the start of this method. If none are found, it still adds
        // a paragraph, but an empty one.
        addReceiptDetail(document);

        addSpaceDocument(document);


        //Footer
        addFooterPage(document, 0, getUnderText());
        addSpaceDocument(document);
        addSpaceDocument(document);

        // The title is added before the image, so the signature appears below the SIGNATURE label.
        addSignTitle(document);
        addSign(document);
    }

    private String reverseEnglishWords(String input) {

        String[] words = input.split(" ");

        StringBuilder reversedText = new StringBuilder();

        for (String word : words) {

            if (isEnglishWord(word)) {

                String reversedWord = reverseString(word);

                reversedText.append(reversedWord);

                reversedText.append(" ");

            } else {

                reversedText.append(word);

                reversedText.append(" ");

            }

        }

        return reversedText.toString().trim();

    }

    private boolean isEnglishWord(String word) {

        return word.matches("[a-zA-Z]+");

    }

    private boolean containsEnglishCharacters(String str) {

        return str.matches(".*[a-zA-Z0-9 ].*");

    }

    private Phrase reversePhrase(Phrase phrase) {
        List<Chunk> chunks = phrase.getChunks();
        Collections.reverse(chunks);
        Phrase reversedPhrase = new Phrase();
        for (Chunk chunk : chunks) {
            reversedPhrase.add(chunk);
        }
        return reversedPhrase;
    }

    private String reverseString(String input) {

        return new StringBuilder(input).reverse().toString();

    }

    /**
     * Joins up to three stored settings under the key "orderdetail", separated by newlines, and
     * skips any that are empty. For example, values "", "A" and "B" give "\nA\nB", so a blank
     * first setting leaves a leading line break.
     */
    private String getUnderText() {

        String finalUnderText_1 = "";

        if (!TextUtils.isEmpty(BaseActivity.getUnderPrintText(mContext, "orderdetail"))) {

            finalUnderText_1 = BaseActivity.getUnderPrintText(mContext, "orderdetail");

        }

        if (!TextUtils.isEmpty(BaseActivity.getUnderPrintText1(mContext, "orderdetail"))) {

            finalUnderText_1 += "\n" + BaseActivity.getUnderPrintText1(mContext, "orderdetail");

        }

        if (!TextUtils.isEmpty(BaseActivity.getUnderPrintText2(mContext, "orderdetail"))) {

            finalUnderText_1 += "\n" + BaseActivity.getUnderPrintText2(mContext, "orderdetail");

        }

        return finalUnderText_1;

    }

    /**
     * Returns the character count, which CreateTable uses directly as the name cell's height in
     * points. An empty name therefore gives a cell with a fixed height of zero.
     */
    private int calculateLines(String text) {


        return text.length();
    }

    private void addSign(Document document) throws DocumentException {
        //sign
        try {
            // Loads the image named after the order code. If there is no bitmap, or anything else
            // fails, the error is caught below and the PDF is written without a signature.
            Bitmap bitmap = ServiceTools.getSign(String.format("Signature_%s.png", code));

            // Forces 150x150 regardless of the source's aspect ratio. Passing false turns off
            // bilinear filtering during scaling.
            Bitmap bpSign = Bitmap.createScaledBitmap(bitmap, 150, 150, false);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality value of 100. The bytes are only a
            // way to hand the bitmap to iText's Image.
            bpSign.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image img = Image.getInstance(stream.toByteArray());
            document.add(img);
        } catch (Exception e) {
            ServiceTools.logError(e);
            Log.e("Exception ", e.getMessage());
        }

    }

    /**
     * Also works for negative values, because -1 % 2 is -1, which is not zero.
     */
    private boolean isOdd(int value) {
        return value % 2 != 0;
    }

    /**
     * Each paragraph holding a single space adds one blank line of the default height to the given
     * paragraph.
     */
    private void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    private void addLineSeparator(Paragraph paragraph) {
        paragraph.add(new LineSeparator());
    }

    private double getTotalPrice(OrderDetail orderDetail) {
        return orderDetail.getPrice() * orderDetail.getSumCountBaJoz();
    }

    /**
     * Worked example: fee 100, count 3, discount 20, tax 9% and charge 3% give v = 280. Adding
     * 25.2 and 8.4 makes 313.6. Tax and charge use the same discounted base as in CalculateTotal.
     */
    private double getFinalPrice(OrderDetail orderDetail) {
        double off = orderDetail.getDiscount();
        double Tax = orderDetail.getTaxPercent();
        double Charge = orderDetail.getChargePercent();

        double v = (getFee(orderDetail) * orderDetail.getSumCountBaJoz()) - off * 1;
        v = v + (Tax * (v) / 100) + (Charge * (v) / 100);

        return v;
    }


    private double getTaxAndCharge(OrderDetail orderDetail) {
        double off = orderDetail.getDiscount();
        double Tax = orderDetail.getTaxPercent();
        double Charge = orderDetail.getChargePercent();

        double v = (getFee(orderDetail) * orderDetail.getSumCountBaJoz()) - off * 1;

        v = (Tax * (v) / 100) + (Charge * (v) / 100);
        return v;
    }

    /**
     * Exceptions are logged and swallowed, so a failed spacer never stops the export.
     */
    private void addSpaceDocument(Document document) throws DocumentException {

        try {

            Paragraph tabDocument = new Paragraph();
            addEmptyLine(tabDocument, 1);
            document.add(tabDocument);

        } catch (Exception e) {
            ServiceTools.logError(e);
        }


    }

    /**
     * Builds one outer paragraph holding the title, invoice number, customer name, due date, order
     * date and payment status, and adds it to the document in a single call. Any exception here,
     * including one from a null customer, is logged and the whole block is left out while the
     * export continues.
     */
    private void addTitlePage(Document document, int PageNumber) throws DocumentException {
        try {
            Paragraph mainTab = new Paragraph();
            Paragraph paragraphTitle = new Paragraph();
            // The title text depends on the order's type code and the title settings. See
            // getOrderTitle.
            PersianTextPdf.addText3(getOrderTitle(order.getOrderType(), mContext), paragraphTitle, txtBoldSize, BaseColor.BLACK);
            paragraphTitle.setAlignment(Paragraph.ALIGN_CENTER);
            mainTab.add(paragraphTitle);
            addLineSeparator(mainTab);
            addEmptyLine(mainTab, 1);


            Paragraph paragraphCode = new Paragraph();
            String cusName = order.getCode();
            // Each label is a bold size-14 chunk and its value a normal-weight one. They are added
            // to the same paragraph, so they share a line.
            Chunk ch22s = new Chunk("Invoice Number: ", new Font(Font.FontFamily.UNDEFINED, 14, Font.BOLD, BaseColor.BLACK));
            paragraphCode.add(ch22s);
            Chunk ch21s = new Chunk(cusName, new Font(Font.FontFamily.UNDEFINED, 14, Font.NORMAL, BaseColor.BLACK));
            paragraphCode.add(ch21s);
            paragraphCode.setAlignment(Paragraph.ALIGN_LEFT);
            mainTab.add(paragraphCode);
            addEmptyLine(mainTab, 1);


            Paragraph paragraphCustomerName = new Paragraph();
            String cusNam = customer.getName();
            Chunk ch22 = new Chunk("Customer Name: ", new Font(Font.FontFamily.UNDEFINED, 14, Font.BOLD, BaseColor.BLACK));
            paragraphCustomerName.add(ch22);
            // Unlike the other values, the customer name goes through PersianTextPdf.addText3
            // instead of a plain Chunk.
            PersianTextPdf.addText3(cusNam, paragraphCustomerName, txtTitleSize, BaseColor.BLACK);

            paragraphCustomerName.setAlignment(Paragraph.ALIGN_LEFT);
            mainTab.add(paragraphCustomerName);
            addEmptyLine(mainTab, 1);

            Paragraph paragraphDueDate = new Paragraph();
            // The due date comes from the order's delivery date. The Date line below uses the
            // order date instead.
            String dueDate = ServiceTools.getDateAndTimeMiladi((order.getDeliveryDate()));
            Chunk ch22P = new Chunk("Due Date: ", new Font(Font.FontFamily.UNDEFINED, 14, Font.BOLD, BaseColor.BLACK));
            paragraphDueDate.add(ch22P);
            Chunk ch21DueDate = new Chunk(dueDate, new Font(Font.FontFamily.UNDEFINED, 14, Font.NORMAL, BaseColor.BLACK));
            paragraphDueDate.add(ch21DueDate);
            paragraphDueDate.setAlignment(Paragraph.ALIGN_LEFT);
            mainTab.add(paragraphDueDate);
            addEmptyLine(mainTab, 1);


            Paragraph paragraphDate = new Paragraph();
            String Date = ServiceTools.getDateAndTimeMiladi((order.getOrderDate()));
            Chunk chDate = new Chunk("Date: ", new Font(Font.FontFamily.UNDEFINED, 14, Font.BOLD, BaseColor.BLACK));
            paragraphDate.add(chDate);
            Chunk ch21paragraphDate = new Chunk(Date, new Font(Font.FontFamily.UNDEFINED, 14, Font.NORMAL, BaseColor.BLACK));
            paragraphDate.add(ch21paragraphDate);
            paragraphDate.setAlignment(Paragraph.ALIGN_LEFT);
            mainTab.add(paragraphDate);
            addLineSeparator(mainTab);
            addEmptyLine(mainTab, 1);

            Paragraph paragraph_payment_status = new Paragraph();

            Chunk pay_stat = new Chunk("Payment status: ", new Font(Font.FontFamily.UNDEFINED, 14, Font.BOLD, BaseColor.BLACK));
            paragraph_payment_status.add(pay_stat);
            // payment_status is read here, so CreateTable must have checked the receipts before
            // calling this method.
            Chunk ch21pay_stat = new Chunk(payment_status, new Font(Font.FontFamily.UNDEFINED, 14, Font.NORMAL, BaseColor.BLACK));
            paragraph_payment_status.add(ch21pay_stat);
            paragraph_payment_status.setAlignment(Paragraph.ALIGN_LEFT);
            mainTab.add(paragraph_payment_status);
            addLineSeparator(mainTab);
            addEmptyLine(mainTab, 1);

            document.add(mainTab);
        } catch (Exception e) {
            ServiceTools.logError(e);
        }

    }

    /**
     * paragraphAlien is passed straight to setAlignment, so it must be an iText alignment
     * constant. An empty str still adds a paragraph.
     */
    private void addFooterPage(Document document, int paragraphAlien, String str) throws DocumentException {
        try {
            Paragraph mainTab = new Paragraph();
            Paragraph paragraph9 = new Paragraph();
            PersianTextPdf.addText3(str, paragraph9, txtTitleSize, BaseColor.BLACK);
            paragraph9.setAlignment(paragraphAlien);
            mainTab.add(paragraph9);
            document.add(mainTab);
        } catch (Exception e) {
            ServiceTools.logError(e);
        }
    }

    private void addImage(Document document) throws DocumentException {

        //LOGO
        try {
            // Drawn at an absolute point measured from the page's bottom-left corner. On an A4
            // page of 595x842pt, (420, 650) lies toward the upper right. If the logo fails to load
            // or convert, the error is logged and no logo is shown.
            Bitmap bp = ServiceTools.getPrintLogo();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image img = Image.getInstance(stream.toByteArray());
            img.setAbsolutePosition(420, 650);
            document.add(img);
        } catch (Exception e) {
            ServiceTools.logError(e);
            Log.e("Exception ", e.getMessage());
        }


    }

    /**
     * Integer division plus one: 21 lines give 1, 22 give 2, 45 give 3, and 0 gives 1.
     */
    private int getCountIndexArray(int totalSize) {
        return (totalSize / CountRowTable) + 1;
    }

    private String escape_string(String str) {
        return str.replaceAll("[-+.^:,()]", "");
    }

    /**
     * Only MEDIA_MOUNTED counts as present, so storage that is mounted read-only returns false.
     */
    public static boolean SdIsPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * The code is used as the full file name, so a caller has to include ".pdf" to match the file
     * that exportOrderDetailToPdf writes. The method returns false when storage is not mounted or
     * the file does not exist.
     */
    public static boolean deletePDF(String code) {
        if (!SdIsPresent()) {
            return false;
        }
        File file = new File(DATABASE_DIRECTORY + "/" + FileNamePDF + "/" + code);
        if (!file.exists()) {
            Log.d(FileNamePDF, "File does not exist");
            return false;
        }
        try {
            file.delete();
            return true;
        } catch (Exception e) {
            ServiceTools.logError(e);
            return false;
        }
    }


    /**
     * A custom title overrides the type-based one only when the title setting is on and its text
     * is not blank. For example, with the setting on and text "  ", the switch is used instead.
     * Type 202 gives "Return Of Invoice", and any unlisted type gives an empty title.
     */
    public static String getOrderTitle(int orderTitle, Context mContext) {
        if (BaseActivity.getTitleStatus(mContext) && !BaseActivity.getTitleText(mContext).trim().equals("")) {
            return BaseActivity.getTitleText(mContext);
        } else {
            switch (orderTitle) {
                case 201:
                    return "Invoice";
                case 202:
                    return "Return Of Invoice";
                case 203:
                    return "Pre Invoice";
                default:
                    return "";
            }
        }
    }

    /**
     * Builds one line per payment part. The cash portion of a receipt is listed only if it is
     * above zero, and cheques are read per receipt through the adapter. The adapter must still be
     * open and receipts must already be loaded, which CreateTable ensures.
     */
    public void addReceiptDetail(Document document) {
        Paragraph addNewReceipt = new Paragraph();

        ArrayList<PrintReceipt> receiptDialogArrayList = new ArrayList<>();
        for (Receipt receipt : receipts) {
            ArrayList<Cheque> cheques;

            if (receipt.getCashAmount() > 0) {
                PrintReceipt printReceipt = new PrintReceipt();
                printReceipt.setReceiptType(ProjectInfo.TYPE_CASH);
                // The cash line is stamped with the time the PDF is built, not a date taken from
                // the receipt.
                String text = "cash: " + ServiceTools.formatPriceIgnorLocal(receipt.getCashAmount()) + " *** " + "Date: " + ServiceTools.getDateAndTimeMiladi(new Date().getTime());
                printReceipt.setReceiptName(text);
                printReceipt.setAmount(receipt.getCashAmount());
                receiptDialogArrayList.add(printReceipt);
            }
            cheques = dba.getAllCheque(receipt.getReceiptClientId());
            for (int i = 0; i < cheques.size(); i++) {
                Cheque cheque = cheques.get(i);
                // Only CHEQUE_TYPE and CASHRECEIPT_TYPE entries are listed, labelled "cheque" and
                // "receipt". Entries of any other type are skipped.
                if (cheques.get(i).getType() == ProjectInfo.CHEQUE_TYPE) {
                    PrintReceipt printReceipt = new PrintReceipt();
                    printReceipt.setReceiptType(ProjectInfo.CHEQUE_TYPE);
                    printReceipt.setAmount(cheques.get(i).getAmount());
                    String text = "cheque: " + ServiceTools.formatPriceIgnorLocal(cheque.getAmount()) + " *** " + cheque.getBankName() + " *** " + "Date: " + ServiceTools.getDateAndTimeMiladi(cheque.getDate());
                    printReceipt.setReceiptName(text);
                    receiptDialogArrayList.add(printReceipt);
                } else if (cheques.get(i).getType() == ProjectInfo.CASHRECEIPT_TYPE) {
                    PrintReceipt printReceipt = new PrintReceipt();
                    printReceipt.setReceiptType(ProjectInfo.CASHRECEIPT_TYPE);
                    printReceipt.setAmount(cheques.get(i).getAmount());
                    String text = "receipt: " + ServiceTools.formatPriceIgnorLocal(cheque.getAmount()) + "  *** " + cheque.getBankName() + " *** " + "Date: " + ServiceTools.getDateAndTimeMiladi(cheque.getDate());
                    printReceipt.setReceiptName(text);
                    receiptDialogArrayList.add(printReceipt);
                }
            }
        }

        // The heading and the lines are added only when at least one payment line exists.
        // Otherwise the paragraph is added empty.
        if (receiptDialogArrayList.size() > 0) {
            addNewReceipt.setAlignment(Paragraph.ALIGN_LEFT);
            Chunk chR = new Chunk("Payment method: ", new Font(Font.FontFamily.UNDEFINED, 14, Font.BOLD, BaseColor.BLACK));
            addNewReceipt.add(chR);

            addEmptyLine(addNewReceipt, 1);


            for (PrintReceipt item : receiptDialogArrayList) {
                String str = item.getReceiptName();
                Paragraph paragraph9 = new Paragraph();

                PersianTextPdf.addText_de(str, paragraph9, txtTitleSize, BaseColor.BLACK);
                paragraph9.setAlignment(Paragraph.ALIGN_LEFT);
                addNewReceipt.add(paragraph9);
            }
        }

        try {
            document.add(addNewReceipt);
        } catch (DocumentException e) {
            // The checked exception is wrapped and thrown on, so it reaches the catch block in
            // exportOrderDetailToPdf, which then returns false.
            throw new RuntimeException(e);
        }
    }

    /**
     * Adds a right-aligned bold "SIGNATURE" label with a blank line after it. addSign places the
     * image below. A DocumentException is wrapped and thrown in the same way as in
     * addReceiptDetail.
     */
    public void addSignTitle(Document document) {
        Paragraph signTitle = new Paragraph();
        signTitle.setAlignment(Paragraph.ALIGN_RIGHT);
        Chunk ch2TitleSign = new Chunk("SIGNATURE", new Font(Font.FontFamily.UNDEFINED, txtTitleSize, Font.BOLD, BaseColor.BLACK));
        signTitle.add(ch2TitleSign);
        addEmptyLine(signTitle, 1);
        try {
            document.add(signTitle);
        } catch (DocumentException e) {
            throw new RuntimeException(e);
        }
    }
}
