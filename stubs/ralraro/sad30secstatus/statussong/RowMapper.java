// Stand-in for a library's internal row mapper (not served): the one member CursorMapper implements.
package ralraro.sad30secstatus.statussong;

interface RowMapper {
    Object map(Object row);
}
