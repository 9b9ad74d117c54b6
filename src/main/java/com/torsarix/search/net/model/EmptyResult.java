/*
 * Type that EmptyResultParse returns for responses whose content is ignored.
 */
package com.torsarix.search.net.model;

public class EmptyResult {
}
