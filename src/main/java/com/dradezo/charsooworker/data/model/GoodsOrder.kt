/*
 * Describes one goods order as read from and written to JSON through Gson, where each
 * @SerializedName gives the JSON key for a constructor property. The class body adds only a
 * hand-built toString that lists every property in declaration order.
 */
package com.dradezo.charsooworker.data.model

import com.google.gson.annotations.SerializedName

/**
 * Most keys match their property names, but customer_name maps to customername and orderuniquecode
 * maps to uniquecode, so renaming a property must keep its annotation value. items and counts are
 * separate lists, as are questions and answers, and the class itself does not check that paired
 * lists have equal length.
 */
data class GoodsOrder(
		@SerializedName("id") val id: Long,
		@SerializedName("store_id") val store_id: String,
		@SerializedName("personal_mobile") val personal_mobile: String,
		@SerializedName("off_code") var off_code: String,
		@SerializedName("customer_name") var customername: String,
		@SerializedName("customer_mobile") var customer_mobile: String,
		@SerializedName("items") var items: List<Int>,
		@SerializedName("counts") var counts: List<Int>,
		@SerializedName("totalamountitems") val totalamountitems: String,
		@SerializedName("packingprice") val packingprice: String,
		@SerializedName("sendingprice") val sendingprice: String,
		@SerializedName("creditamount") val creditamount: String,
		@SerializedName("cashamount") val cashamount: String,
		@SerializedName("paytype") val paytype: String,
		@SerializedName("address") var address: String,
		@SerializedName("address_id") var address_id: String,
		@SerializedName("deliverdate") var deliverdate: String,
		@SerializedName("delivertime") var delivertime: String,
		@SerializedName("description") var description: String,
		@SerializedName("status") val status: String,
		@SerializedName("cancelreason") val cancelreason: String,
		@SerializedName("delivercode") val delivercode: String,
		@SerializedName("questions") var questions: List<String>,
		@SerializedName("answers") var answers: List<String>,
		@SerializedName("orderuniquecode") val uniquecode: String,
		@SerializedName("created_at") val created_at: String,
		@SerializedName("images") val images: List<GOImage>,
		@SerializedName("accept_time") val accept_time: String,
		@SerializedName("preparation_time") val preparation_time: String,
		@SerializedName("send_time") val send_time: String,
		@SerializedName("deliver_time") val deliver_time: String,
		@SerializedName("cancel_time") val cancel_time: String,
		@SerializedName("products") val products: List<Product>
) {
	// Overrides the toString the data class would generate, keeping the same "Name(prop=value,
	// ...)" shape; a new constructor property needs its own append here, or it will be missing
	// from the output.
	override fun toString(): String = StringBuilder().apply {
		append("GoodsOrder(id=").append(id)
		append(", store_id=").append(store_id)
		append(", personal_mobile=").append(personal_mobile)
		append(", off_code=").append(off_code)
		// Labels use Kotlin property names, so this prints customername, not the JSON key
		// customer_name; uniquecode below does the same.
		append(", customername=").append(customername)
		append(", customer_mobile=").append(customer_mobile)
		append(", items=").append(items)
		append(", counts=").append(counts)
		append(", totalamountitems=").append(totalamountitems)
		append(", packingprice=").append(packingprice)
		append(", sendingprice=").append(sendingprice)
		append(", creditamount=").append(creditamount)
		append(", cashamount=").append(cashamount)
		append(", paytype=").append(paytype)
		append(", address=").append(address)
		append(", address_id=").append(address_id)
		append(", deliverdate=").append(deliverdate)
		append(", delivertime=").append(delivertime)
		append(", description=").append(description)
		append(", status=").append(status)
		append(", cancelreason=").append(cancelreason)
		append(", delivercode=").append(delivercode)
		append(", questions=").append(questions)
		append(", answers=").append(answers)
		append(", uniquecode=").append(uniquecode)
		append(", created_at=").append(created_at)
		// StringBuilder.append(Any?) goes through String.valueOf, so lists print through their own
		// toString and a null value prints as "null".
		append(", images=").append(images)
		append(", accept_time=").append(accept_time)
		append(", preparation_time=").append(preparation_time)
		append(", send_time=").append(send_time)
		append(", deliver_time=").append(deliver_time)
		append(", cancel_time=").append(cancel_time)
		append(", products=").append(products)
		append(")")
	}.toString()
}
