package i.l.a.x.f0

/**
 * 房源资料（HouseMediaVO）图片列表的一项
 */
class i1
