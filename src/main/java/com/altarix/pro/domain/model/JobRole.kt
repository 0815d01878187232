package com.altarix.pro.domain.model

/**
 * Each id is the lowercase form of the entry name and is the value matched by fromId, so ids must
 * stay unique.
 */
enum class JobRole(val id: String) {
    Developer("developer"),
    Designer("designer"),
    Product("product"),
    Manager("manager"),
    Marketing("marketing"),
    Sales("sales"),
    Data("data"),
    Operations("operations"),
    Other("other");

    companion object {
        /**
         * Exact, case-sensitive match; an unknown, empty or differently cased id silently becomes
         * Developer instead of throwing.
         */
        fun fromId(value: String): JobRole = entries.find { it.id == value } ?: Developer
    }
}
