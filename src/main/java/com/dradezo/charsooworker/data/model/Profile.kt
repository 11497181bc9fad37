/*
 * Holds one record decoded from a JSON object by Gson, where each @SerializedName gives the exact
 * JSON key that a property is read from and written to, so the Kotlin property names can differ
 * freely from the keys. Every property except workExperiance is a nullable String, so an absent or
 * null key simply yields null. The class has no logic of its own, and its values are fixed once it
 * is built.
 */
package com.dradezo.charsooworker.data.model

import com.google.gson.annotations.SerializedName

data class Profile(

    @SerializedName("personal_profile")
    val profilePhoto: String?,
    @SerializedName("personal_firstname")
    val name: String?,
    @SerializedName("personal_lastname")
    val lastname: String?,
    @SerializedName("personal_birthday")
    val birthday: String?,

    @SerializedName("personal_city")
    val city: String?,
    @SerializedName("personal_national_code")
    val nashCode: String?,

    @SerializedName("personal_home_phone")
    val homePhone: String?,
    @SerializedName("personal_office_phone")
    val workPhone: String?,

    @SerializedName("personal_postal_code")
    val postalCode: String?,
    @SerializedName("personal_address")
    val address: String?,

    @SerializedName("personal_last_diploma")
    val lastEducationMadrak: String?,
    @SerializedName("personal_marriage")
    val marriage: String?,
    @SerializedName("personal_mobile")
    val mobile: String?,

    @SerializedName("personal_work_experience_month")
    val workExperiance: Int,
    @SerializedName("personal_about_specialization")
    val aboutSpecialty: String?,

    @SerializedName("personal_identity_card_first_pic")
    val picidentifyCardnameFirst: String?,

    @SerializedName("personal_identity_card_second_pic")
    val picidentifyCardnameSecond: String?,

    @SerializedName("personal_national_card_front_pic")
    val picidentifyCard: String?,
    @SerializedName("personal_backgrounds_status")
    val picidentifyAdamSooePish: String?,

    @SerializedName("expert_credential")
    val picidentifyMadrakTah: String?,
    @SerializedName("technical_credential")
    val picidentifyMadrakFanni: String?,
    @SerializedName("personal_status_duty")
    val picidentifystatusduty: String?,
    @SerializedName("personal_national_card_back_pic")
    val personalnationalcardbackpic: String?,

    @SerializedName("f_identify_checkout")
    val fidentifycheckout: String?,
    @SerializedName("s_identify_checkout")
    val sidentifycheckout: String?,
    @SerializedName("duty_checkout")
    val dutycheckout: String?,
    @SerializedName("antecedent_checkout")
    val antecedentcheckout: String?,
    @SerializedName("b_national_checkout")
    val bnationalcheckout: String?,
    @SerializedName("f_national_checkout")
    val fnationalcheckout: String?,

    @SerializedName("shomareposhtibani")
    val shomarephostibani: String?,

    @SerializedName("aboutlink")
    val aboutlink: String?,

    @SerializedName("broker_name")
    val kargozai: String?,

    @SerializedName("servicess")
    val kargozarizamine: String?,

    @SerializedName("weeks")
    val weeks: String?,

    @SerializedName("orders")
    val orders: String?
)
